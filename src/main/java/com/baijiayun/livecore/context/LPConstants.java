/*
 * Holds shared constants and enums for the live-room core: a few process-wide static settings,
 * default parts for building a whiteboard page address, and many enums that pair each constant
 * with a wire code. Most int-backed enums expose their code through a getter. Where a from(int)
 * exists, it maps a code back with a switch that falls back to a fixed default rather than
 * throwing, so it never returns null. Constants annotated with @SerializedName are read and
 * written by Gson as the given strings instead of their Java names. The non-final statics belong
 * to the class rather than to any instance, so every caller in the process shares them.
 */
package com.baijiayun.livecore.context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LPConstants {

    /**
     * Not final, so any code can overwrite it at runtime and every later reader sees the new
     * value; 720 is only the starting value.
     */
    public static int STATIC_PPT_SIZE = 720;

    public static final String SMALL_BLACKBOARD_SIGNAL_PREFIX = "s_";

    /**
     * Never assigned here, so it stays null until some caller sets it; readers must check for null
     * before indexing.
     */
    public static String[] HOSTS_WEB;

    /**
     * Also unassigned here and null until set, unlike the DEFAULT_ANIM_PPT_URL_* pieces below,
     * which are fixed at compile time.
     */
    public static String BASE_ANIM_PPT_URL;

    public static final String DEFAULT_DOMAIN_SUFFIX = "vendor-live.example";
    public static final String DEFAULT_INFIX = "at";
    public static final String DEFAULT_APIPREFIX = "www";

    public static final String DEFAULT_ANIM_PPT_URL_PREFIX = "https://";
    /**
     * Built from the domain suffix and starts with a dot. Joining DEFAULT_ANIM_PPT_URL_PREFIX,
     * DEFAULT_ANIM_PPT_URL_INFIX and this suffix in that order therefore gives an https address
     * that ends in the webview page path.
     */
    public static final String DEFAULT_ANIM_PPT_URL_SUFFIX = "." + DEFAULT_DOMAIN_SUFFIX + "/js-sdk/latest/whiteboard/webview.html";
    public static final String DEFAULT_ANIM_PPT_URL_INFIX = "www";

    /**
     * Has no explicit codes, so any stored form would depend on name() or ordinal(); reordering
     * these constants changes their ordinals.
     */
    public enum MessageType {
        Text,
        Image,
        Emoji,
        EmojiWithName
    }

    public enum TemplateType {
        /**
         * Gson writes and reads ELITE as the string "elite".
         */
        @SerializedName("elite")
        ELITE("elite");

        @SerializedName("template_name")
        private String templateName;

        public String getTemplateName() {
            return templateName;
        }

        TemplateType(String template_name) {
            this.templateName = template_name;
        }
    }

    public enum ComponentType {

        /**
         * Each constant keeps the string passed to it as the key returned by getComponentType();
         * for example, Timer yields "tool_timer".
         */
        Answerer("tool_answer"),
        // 抢答工具
        Responder("tool_answer_racer"),
        // 计时器工具
        Timer("tool_timer");

        private String componentType;

        ComponentType(String componentType) {
            this.componentType = componentType;
        }

        public String getComponentType() {
            return componentType;
        }

    }

    /**
     * There is no from(int) here, so turning a code back into a constant means scanning values()
     * and comparing getVoiceType().
     */
    public enum VoiceType {

        VOICE_CALL(0),

        VOICE_MEDIA(1),

        ;

        private int voiceType;

        VoiceType(int voiceType) {
            this.voiceType = voiceType;
        }

        public int getVoiceType() {
            return voiceType;
        }
    }

    public enum MediaSource {
        Camera(0), ScreenShare(1), MediaFile(2);

        private int source;

        MediaSource(int source) {
            this.source = source;
        }

        public int getSourceType() {
            return source;
        }

        /**
         * Maps a source code back to its constant. Any code outside 0..2, such as 7 or -1, falls
         * out of the switch and returns Camera, so the result alone cannot tell an unknown code
         * from a real camera code.
         */
        public static MediaSource from(int value) {
            switch (value) {
                case 0:

                    return Camera;
                case 1:

                    return ScreenShare;
                case 2:

                    return MediaFile;
            }
            return Camera;
        }
    }

    /**
     * Carries no codes, unlike MediaSource above, and has no conversion between the two enums.
     */
    public enum MediaSourceType {
        MainCamera,
        ExtCamera,
        Media,
        MainScreenShare,
        ExtScreenShare,
    }

    public enum RoomLayoutMode {
        GALLERY(1), BOARD(2), SPEECH(3);

        private int layoutMode;

        RoomLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
        }

        public int getLayoutMode() {
            return layoutMode;
        }

        /**
         * Unknown codes return BOARD, not the first constant. For example, from(0) gives BOARD.
         * Codes start at 1, so getLayoutMode() is always ordinal()+1: GALLERY has ordinal 0 and
         * code 1.
         */
        public static RoomLayoutMode from(int value) {
            switch (value) {
                case 1:

                    return GALLERY;
                case 2:

                    return BOARD;
                case 3:
                    return SPEECH;
            }
            return BOARD;
        }
    }

    public enum LPVideoViewType {
        SURFACE_VIEW, TEXTURE_VIEW
    }

    public enum MediaNetworkQuality {
        /**
         * Codes rise as quality falls, from EXCELLENT at 0 to TERRIBLE at 3, so a larger
         * getQuality() means a worse connection.
         */
        EXCELLENT(0), GOOD(1), BAD(2), TERRIBLE(3);

        private int quality;

        MediaNetworkQuality(int quality) {

            this.quality = quality;
        }

        public int getQuality() {
            return quality;
        }
    }

    public enum VolumeLevel {
        /**
         * Codes rise with loudness, from NONE at 0 to HIGH at 3, and match ordinal order.
         */
        NONE(0), LOW(1), MIDDLE(2), HIGH(3);

        private int level;

        VolumeLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public enum PPTEditMode {
        Normal(0), SelectMode(1), ShapeMode(2);

        private int type;

        PPTEditMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum ShapeType {
        StraightLine,
        Arrow,
        DoubleArrow,
        Rect,
        Oval,
        Triangle,
        RectSolid,
        OvalSolid,
        TriangleSolid,
        Text,
        Point,
        Bitmap,
        Doodle,
        DottedLine,
    }

    public enum LPPlayerAction {
        /**
         * Gson uses the lower-case strings for these constants, and getAction() returns the same
         * strings, so the wire form and the getter agree.
         */
        @SerializedName("add")
        ADD("add"),
        @SerializedName("remove")
        REMOVE("remove"),
        @SerializedName("reposition")
        REPOSITION("reposition"),
        @SerializedName("stick")
        STICK("stick"),
        @SerializedName("max")
        MAX("max"),
        @SerializedName("full")
        FULL("full"),
        @SerializedName("normal")
        NORMAL("normal");

        private String action;

        LPPlayerAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    public enum VideoDefinition {
        /**
         * The leading underscore is needed because a Java identifier cannot start with a digit;
         * getType() still returns the plain string, such as "1080p".
         */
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


    public enum LPMediaType {
        Video(0), Audio(1);

        private int type;

        LPMediaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPExamQuizType {
        /**
         * Gson maps these to "0" and "1", the same values getType() returns as ints.
         */
        @SerializedName("0")
        EXAM_ONLY(0),
        @SerializedName("1")
        EXAM_ALL(1);

        private int type;

        LPExamQuizType(int changeType) {
            this.type = changeType;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPResolutionType {
        LOW(0),
        HIGH(1),
        _720(2),
        _1080(3);

        private int type;

        LPResolutionType(int type) {
            this.type = type;
        }

        /**
         * Returns this constant's code, 0..3. The static getTypeValue below is a different method
         * that looks up a code from a resolution number.
         */
        public int getTypeVaule() {
            return type;
        }

        /**
         * Converts a resolution number to an enum code; for example, 1280 gives 2 (_720). Any
         * unlisted value, such as 800 or 0, returns 3, the highest code, whereas from() below
         * falls back to the lowest.
         */
        public static int getTypeValue(int resolution) {
            switch (resolution) {
                case 320:
                    return LOW.type;
                case 640:
                    return HIGH.type;
                case 1280:
                    return _720.type;
                case 1920:
                    return _1080.type;
            }
            return _1080.type;
        }

        /**
         * Unknown codes, such as 9 or -1, return LOW.
         */
        public static LPResolutionType from(int value) {
            switch (value) {
                case 0:
                    return LOW;
                case 1:
                    return HIGH;
                case 2:
                    return _720;
                case 3:
                    return _1080;
            }
            return LOW;
        }
    }

    public enum LPGiftType {
        Cola(1), Coffee(2), OrangeJuice(3), IceTea(4), BarleyTea(5);

        private int type;

        LPGiftType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes start at 1, so 0 is unknown here. Like any unlisted code, it falls back to Cola.
         */
        public static LPGiftType from(int value) {
            switch (value) {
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
            }
            return Cola;
        }
    }

    public enum LPLinkType {
        TCP(0), UDP(1);

        private int type;

        LPLinkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Any code other than 0 or 1 yields TCP, so from(2) and from(0) give the same result.
         */
        public static LPLinkType from(int value) {
            switch (value) {
                case 0:
                    return TCP;
                case 1:
                    return UDP;
            }
            return TCP;
        }
    }

    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPRoomType {
        /**
         * Codes start at 1, so getType() equals ordinal()+1; for example, Multi has ordinal 1 and
         * code 2. Use getType() rather than ordinal() when sending a code.
         */
        Single(1), Multi(2), SmallGroup(3), NewSmallGroup(4), DoubleTeachers(5);

        private int type;

        LPRoomType(int type) {
            this.type = type;
        }

        /**
         * Unknown codes fall back to Multi, not to the first constant, Single.
         */
        public static LPRoomType from(int value) {
            switch (value) {
                case 1:
                    return Single;
                case 2:
                    return Multi;
                case 3:
                    return SmallGroup;
                case 4:
                    return NewSmallGroup;
                case 5:
                    return DoubleTeachers;
            }
            return Multi;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN(0),
        SHOW_COVERED(1);

        private int type;

        LPPPTShowWay(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 yields SHOW_FULL_SCREEN.
         */
        public static LPPPTShowWay from(int value) {
            switch (value) {
                case 0:
                    return SHOW_FULL_SCREEN;
                case 1:
                    return SHOW_COVERED;
            }
            return SHOW_FULL_SCREEN;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPUserState {
        @SerializedName("0")
        Online(0),
        @SerializedName("1")
        Invisible(1);

        private int type;

        LPUserState(int type) {
            this.type = type;
        }

        /**
         * Any code other than 1 yields Online.
         */
        public static LPUserState from(int value) {
            switch (value) {
                case 0:
                    return Online;
                case 1:
                    return Invisible;
            }
            return Online;
        }

        public int getType() {
            return type;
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

        /**
         * Unlike most converters here, this one falls back to the second constant: any code other
         * than 0, such as 2 or -1, yields Limit.
         */
        public static LPSpeakState from(int value) {
            switch (value) {
                case 0:
                    return Free;
                case 1:
                    return Limit;
            }
            return Limit;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPEndType {
        /**
         * Gson maps these constants to the strings "0" through "5". Gson's enum adapter returns
         * null for a string outside that set, while from(int) below falls back to PC_HTML instead.
         */
        @SerializedName("0")
        PC_HTML(0),
        @SerializedName("1")
        PC_Client(1),
        @SerializedName("2")
        PC_H5(2),
        @SerializedName("3")
        iOS(3),
        @SerializedName("4")
        Android(4),
        @SerializedName("5")
        PC_MAC_Client(5);

        private int type;

        LPEndType(int type) {
            this.type = type;
        }

        public static LPEndType from(int value) {
            switch (value) {
                case 0:
                    return PC_HTML;
                case 1:
                    return PC_Client;
                case 2:
                    return PC_H5;
                case 3:
                    return iOS;
                case 4:
                    return Android;
                case 5:
                    return PC_MAC_Client;
            }
            return PC_HTML;
        }

        public int getType() {
            return type;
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

        /**
         * Unknown codes, such as 4, yield Student.
         */
        public static LPUserType from(int value) {
            switch (value) {
                case 0:
                    return Student;
                case 1:
                    return Teacher;
                case 2:
                    return Assistant;
                case 3:
                    return Visitor;
            }
            return Student;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The constants have no from(int), and their codes start at 1, so getType() is ordinal()+1.
     */
    public enum SmallClassTemplateType {
        @SerializedName("1")
        DEFAULT(1),
        @SerializedName("2")
        SECOND(2),
        @SerializedName("3")
        ONEONONE(3),
        ;

        private int type;

        SmallClassTemplateType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPQuizType {
        /**
         * Gson maps these constants to "1" through "4", the same values getType() returns as ints.
         */
        @SerializedName("1")
        SINGLE_CHOICE(1),
        @SerializedName("2")
        MUlTI_CHOICE(2),
        @SerializedName("3")
        SHORT_QUIZ(3),
        @SerializedName("4")
        JUDGEMENT_QUIZ(4);

        private int type;

        LPQuizType(int quiz_type) {
            this.type = quiz_type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPQuizCacheStauts {
        /**
         * Codes run from 1 to 5 in declaration order, and no from(int) converts them back.
         */
        @SerializedName("1")
        QUIZ_ADD(1),
        @SerializedName("2")
        QUIZ_START(2),
        @SerializedName("3")
        QUIZ_END(3),
        @SerializedName("4")
        QUIZ_SOLUTION(4),
        @SerializedName("5")
        QUIZ_DELETE(5);

        private int type;

        LPQuizCacheStauts(int quizStatus) {
            this.type = quizStatus;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPForbidChatType {
        TYPE_ALL,
        TYPE_GROUP,
    }

    public enum LPAspectRatio {
        Fit, Fill
    }

    public static final String EMPTY_LABEL = "";

    public static final int SHAPE_APPEND_TRIGGER_INTERVAL = 200;

    /**
     * There are two separate page sizes, both 10, so either can change without affecting the
     * other.
     */
    public static final int DEFAULT_COUNT_PER_PAGE = 10;
    public static final int SNIPPET_COUNT_PER_PAGE = 10;
}
