/*
 * Holds integer codes for course type, play state and token type, and string codes for user type.
 * getTokenType turns a token type code into a display label.
 */
package com.baijiayun.module_course;

public class CourseConstant {
    //课程类型
    public static final int COURSE_TYPE_LIVE_VIDEO = 1;
    public static final int COURSE_TYPE_VIDEO = 2;
    public static final int COURSE_TYPE_AUDIO = 3;
    public static final int COURSE_TYPE_OUTLINE = 4;
    public static final int COURSE_TYPE_LIVE_AUDIO = 5;

    //播放状态
    public static final int PLAY_TYPE_NOT_START = 1;
    public static final int PLAY_TYPE_ON_AIR = 2;
    public static final int PLAY_TYPE_REPLY = 3;
    public static final int PLAY_TYPE_STOP = 4;

    //用户类型
    public static final String TYPE_USER = "user";
    public static final String TYPE_TEACHER = "teacher";

    //token 类型 1-直播 2-视频 3-音频 4-回放
    public static final int TOKEN_TYPE_LIVE = 1;
    public static final int TOKEN_TYPE_VIDEO = 2;
    public static final int TOKEN_TYPE_AUDIO = 3;
    public static final int TOKEN_TYPE_REPLY = 4;

    /**
     * Each of the four token codes returns its fixed label, which starts with the code's digit;
     * for example, 2 gives the label beginning with "2".
     */
    public static String getTokenType(int type){
        switch (type){
            case TOKEN_TYPE_LIVE:
                return "1直播";
            case TOKEN_TYPE_VIDEO:
                return "2视频";
            case TOKEN_TYPE_AUDIO:
                return "3音频";
            case TOKEN_TYPE_REPLY:
                return "4回放";
        }
        // Reached only for codes outside 1 to 4, such as 0 or negatives, because every case above
        // returns.
        return "未知";
    }
}
