/*
 * Holds the playback SDK's shared constants: small enums for shapes, messages, and room, user and
 * media settings, plus a few mutable static settings for emoticon clicks and PPT loading. Most
 * enums pair each constant with an int code, expose it through getType and offer a static from
 * that maps a code back, falling back to a fixed constant for any unknown code. Constants tagged
 * with SerializedName let Gson read and write them as the quoted code instead of the constant
 * name.
 */
package com.baijiayun.playback.context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PBConstants {

    public enum ShapeType{
        Doodle, Rect,Point,Arrow,Text,Oval, Eraser
    }

    public enum MessageType{
        Text, Image, Emoji, EmojiWithName
    }

    /**
     * Plain static ints, not final, so any code can reassign these click kinds at runtime and
     * later comparisons see the new value.
     */
    public static int EMOTICON_CLICK_TEXT = 0;
    public static int EMOTICON_CLICK_BIGIMAGE = 1;


    /**
     * Starts as null and is not assigned anywhere in this class; DEFAULT_ANIM_PPT_URL is the fixed
     * value kept beside it.
     */
    public static String BASE_ANIM_PPT_URL ;
    /**
     * Mutable static, 720 until some caller assigns another value.
     */
    public static int STATIC_PPT_SIZE = 720;
    /**
     * Null until assigned, so readers must handle the unset array.
     */
    public static String[] HOSTS_WEB;
    public final static String DEFAULT_ANIM_PPT_URL = "https://live-cdn.baijiayun.com/js-sdk/latest/whiteboard/webview.html";


    public enum LPUserState {

        /**
         * Gson writes Online as "0" and reads "0" back to Online; without the annotation it would
         * use the constant name.
         */
        @SerializedName("0")
        Online(0),

        @SerializedName("1")
        Invisible(1);

        private int type;

        LPUserState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Any code other than 0 or 1, such as 7 or -1, yields Online, the same result as 0.
         */
        public static LPUserState from(int type) {
            switch (type) {
                case 0: return Online;
                case 1: return Invisible;
                default: return Online;
            }
        }
    }

    public enum LPSpeakState {
        @SerializedName("0")
        Free(0),

        @SerializedName("1")
        Limit(1);

        private int type;

        LPSpeakState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes fall to Limit, not to the first constant: from(2) returns Limit.
         */
        public static LPSpeakState from(int type) {
            switch (type) {
                case 0: return Free;
                case 1: return Limit;
                default: return Limit;
            }
        }
    }

    public enum LPUserType {

        @Expose(serialize = true, deserialize = true)
        @SerializedName("0")
        Student(0),

        @Expose(serialize = true, deserialize = true)
        @SerializedName("1")
        Teacher(1),

        @Expose(serialize = true, deserialize = true)
        @SerializedName("2")
        Assistant(2),

        @Expose(serialize = true, deserialize = true)
        @SerializedName("3")
        Visitor(3);


        private int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 0 to 3 map one to one; anything else, such as 9, is treated as Student.
         */
        public static LPUserType from(int type) {
            switch (type) {
                case 0:
                    return Student;
                case 1:
                    return Teacher;
                case 2:
                    return Assistant;
                case 3:
                    return Visitor;
                default:
                    return Student;
            }
        }
    }

    public enum LPEndType {

        @SerializedName("0")
        PC_HTML(0),

        @SerializedName("1")
        PC_Client(1),       // 客户端

        @SerializedName("2")
        PC_H5(2),           // H5

        @SerializedName("3")
        iOS(3),

        @SerializedName("4")
        Android(4),

        @SerializedName("5")
        PC_MAC_Client(5);    // mac客户端

        private int type;

        LPEndType(int code){
            this.type = code;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 0 to 5 follow declaration order; unknown codes return PC_HTML, the same as 0.
         */
        public static LPEndType from(int type){
            switch (type){
                case 0: return PC_HTML;
                case 1: return PC_Client;
                case 2: return PC_H5;
                case 3: return iOS;
                case 4: return Android;
                case 5: return PC_MAC_Client;
                default: return PC_HTML;
            }
        }
    }

    /**
     * Has no SerializedName, so Gson uses constant names such as "SHOW_COVERED" rather than the
     * int codes.
     */
    public enum LPPPTShowWay{
        SHOW_FULL_SCREEN(0), SHOW_COVERED(1);

        private int type;

        LPPPTShowWay(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes give SHOW_FULL_SCREEN, matching code 0.
         */
        public static LPPPTShowWay from(int type) {
            switch (type) {
                case 0:
                    return SHOW_FULL_SCREEN;
                case 1:
                    return SHOW_COVERED;
                default:
                    return SHOW_FULL_SCREEN;
            }
        }
    }

    /**
     * Codes start at 1, so no constant has code 0.
     */
    public enum LPRoomType{

        Single(1),
        Multi(2),
        SmallGroup(3),
        NewSmallGroup(4),
        DoubleTeachers(5);

        private int type;

        LPRoomType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * The fallback is Multi, code 2, not the first constant: from(0) and from(6) both return
         * Multi.
         */
        public static LPRoomType from(int type) {
            switch (type){
                case 1: return Single;
                case 2: return Multi;
                case 3: return SmallGroup;
                case 4: return NewSmallGroup;
                case 5: return DoubleTeachers;
                default: return Multi;
            }
        }
    }

    /**
     * Has no from method, so these codes only go outward through getType.
     */
    public enum LPDeployType {
        Test(0),
        Beta(1),
        Product(2);

        private int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes follow declaration order from 0 to 8; with no from method, turning a code back into a
     * constant needs a separate mapping.
     */
    public enum LPNotificationType {
        UPLOAD_IMAGE(0),
        // 申请发言
        REQUEST_SPEAK(1),
        // 老师进入/离开教室
        TEACHER_INOROUR(2),
        // 上课/下课
        CLASS_INOROUR(3),
        //全体禁言
        FORBID_ALL(4),
        // 老师不在教室
        TEACHER_NO_EXIST(5),
        // 老师不在教室时有人发言
        TEACHER_NO_EXIST_SPEAK(6),
        //老师视频开启/关闭
        TEACHER_OPENORCLOSE_VIDEO(7),
        //老师音频开启/关闭
        TEACHER_OPENORCLOSE_AUDIO(8);

        private int type;

        LPNotificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPNotificationStatusType {
        Start(0),
        Finish(1);

        private int type;

        LPNotificationStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPLinkType {
        TCP(0),
        UDP(1);

        private int type;

        LPLinkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static LPLinkType from(int type) {
            switch (type) {
                case 0:
                    return TCP;
                case 1:
                    return UDP;
                default:
                    return TCP;
            }
        }
    }

    /**
     * Codes start at 1; from(0), or any code above 5, returns Cola, the same as 1.
     */
    public enum LPGiftType {
        Cola(1),//可乐

        Coffee(2),//咖啡

        OrangeJuice(3),//橙汁

        IceTea(4),//冰茶

        BarleyTea(5);//麦茶

        private int type;

        LPGiftType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static LPGiftType from(int type) {
            switch (type) {
                case 1:
                    return Cola;
                case 2:
                    return Coffee;
                case 3:
                    return OrangeJuice;
                case 4:
                    return IceTea;
                case 5:
                    return BarleyTea;
                default:
                    return Cola;
            }
        }
    }

    /**
     * Unlike the other enums this one has no getType, so its codes are only read in through from
     * and are never exposed.
     */
    public enum LPResolutionType {
        LOW(0),
        HIGH(1);

        private int type;

        LPResolutionType(int type) {
            this.type = type;
        }

        /**
         * Codes other than 0 and 1 skip the switch and reach the LOW return after it.
         */
        public static LPResolutionType from(int type) {
            switch (type) {
                case 0:
                    return LOW;
                case 1:
                    return HIGH;
            }
            return LOW;
        }
    }

    public enum LPMediaType {
        /**
         * 视频
         */
        Video(0),
        /**
         * 音频
         */
        Audio(1);

        private int type;

        LPMediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Carries lowercase string keys instead of int codes, read through getType; no reverse lookup
     * exists.
     */
    public enum VideoDefinition {
        _1080P("1080p"),
        _720P("720p"),
        Super("super"),
        High("high"),
        Std("std"),
        Low("low");

        private String type;

        VideoDefinition(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
