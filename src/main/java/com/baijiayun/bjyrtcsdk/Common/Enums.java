/*
 * Converts between four ways of naming a media session: the BJYSessionType enum, its integer code
 * 0 to 4, its token name such as screen_token, and the last decimal digit of a user id. Two
 * numberings coexist: the integer code orders camera master, camera backup, screen master, screen
 * backup and file as 0 to 4, while the stream-type digit carried in user ids orders them 0, 1, 3,
 * 4, 2. Most unknown inputs fall back to camera master or token, but getSessionTypeByUserId falls
 * back to BJY_SESSION_TYPE_INITIAL.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Enums {

    /**
     * toString returns the upper-case name passed in, and getId returns 0 for front and 1 for
     * back.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");
        private int id;
        private String type;

        CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Maps integer codes 0 to 4 to token names in the same order as BJYTokenNameGroup; any other
     * value, including negatives, yields token.
     */
    public static String SessionIntegerTypeToString(int integerType){
        String tokenName = "token";
        switch(integerType){
            case 0: tokenName = "token"; break;
            case 1: tokenName = "token2"; break;
            case 2: tokenName = "screen_token"; break;
            case 3: tokenName = "screen_token2"; break;
            case 4: tokenName = "file_token"; break;
            default: tokenName = "token"; break;
        }

        return tokenName;
    }

    public static class BJYStreamEvent {
        public static final int BJY_STREAM_REMOVE = 1;
        public static final int BJY_STREAM_ADD = 2;
    }

    public enum LogReportType{
        LOG_TYPE_DYNAMIC,
        LOG_TYPE_EVENTS,
    }
    //rtc token
    public static final String BJYRTCENGINE_ROOMINFO_FILE_TOKEN = "file_token";
    public static final String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2 = "screen_token2";
    public static final String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN = "screen_token";
    public static final String BJYRTCENGINE_ROOMINFO_TOKEN2 = "token2";
    public static final String BJYRTCENGINE_ROOMINFO_TOKEN = "token";
    //rtc参数
    public static final String BJYRTCENGINE_ROOMINFO_AUTO_SWITCH = "auto_switch";
    public static final String BJYRTCENGINE_ROOMINFO_KEYFRAME_INTERVAL = "video_keyframe_interval";
    public static final String BJYRTCENGINE_ROOMINFO_RESOLUTION = "resolution";
    public static final String BJYRTCENGINE_ROOMINFO_LOGSERVERLIST = "webrtc_log_url";
    public static final String BJYRTCENGINE_ROOMINFO_AREA = "sfu_area";
    public static final String BJYRTCENGINE_ROOMINFO_SINGLE_SFU_NAME = "single_sfu_name";
    public static final String BJYRTCENGINE_ROOMINFO_AGORA_APPID = "appId";

    public static final String BJYRTCENGINE_ROOMINFO_WEBRTC_EXT = "webrtc_ext";
    /**
     * 视频清晰度
     * qvga:320 * 240
     * vga:640 * 480
     * hd:1280 * 720
     * fullhd:1920 * 1080
     * */
    public static final String BJYRTCENGINE_RESOLUTION_QVGA = "mobileQVGA";
    public static final String BJYRTCENGINE_RESOLUTION_VGA = "mobileVGA";
    public static final String BJYRTCENGINE_RESOLUTION_HD = "mobileHD";
    public static final String BJYRTCENGINE_RESOLUTION_FULLHD = "mobileFULLHD";
    /**
     * Ordered as in the comment above from the smallest to the largest frame size, so a higher
     * index means a larger resolution.
     */
    public static final String[] BJYResolutionGroup = new String[]{ BJYRTCENGINE_RESOLUTION_QVGA,
                                                                    BJYRTCENGINE_RESOLUTION_VGA,
                                                                    BJYRTCENGINE_RESOLUTION_HD,
                                                                    BJYRTCENGINE_RESOLUTION_FULLHD };
    /**
     * Index i holds the token name that SessionIntegerTypeToString(i) returns for i from 0 to 4.
     */
    public static final String[] BJYTokenNameGroup = new String[]{
                                                                    BJYRTCENGINE_ROOMINFO_TOKEN,
                                                                    BJYRTCENGINE_ROOMINFO_TOKEN2,
                                                                    BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN,
                                                                    BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2,
                                                                    BJYRTCENGINE_ROOMINFO_FILE_TOKEN };
    /**
     * The first five constants are declared in integer-code order, but the conversions use
     * explicit switches rather than ordinal(); BJY_SESSION_TYPE_INITIAL has no integer code or
     * token name of its own.
     */
    public enum BJYSessionType{
        BJY_SESSION_CAMERA_MASTER,  //!<摄像机原始 Session
        BJY_SESSION_CAMERA_BACKUP,  //!<摄像机备份 Session
        BJY_SESSION_SCREEN_MASTER,  //!<屏幕共享原始 Session
        BJY_SESSION_SCREEN_BACKUP,  //!<屏幕共享备份 Session
        BJY_SESSION_FILE_STREAM,    //!<多媒体文件 Session
        BJY_SESSION_TYPE_INITIAL,
    }

    /**
     * Reads the session from the user id's last digit and re-encodes it in the 0 to 4 numbering;
     * e.g. 12343 ends in 3, which is screen master, giving 2. Last digits 5 to 9 give the initial
     * type, which maps to 0.
     */
    public static int UserIdToSessionIntegar(final int userId){
        return SessionTypeToInteger(getSessionTypeByUserId(userId));
    }

    /**
     * BJY_SESSION_TYPE_INITIAL matches no case and returns the default 0, the same as camera
     * master; a null type throws NullPointerException at the switch.
     */
    public static int SessionTypeToInteger(final BJYSessionType type){
        //摄像机原始 Session 0
        //摄像机备份 Session 1
        //屏幕共享原始 Session 2
        //屏幕共享备份 Session 3
        //多媒体文件 Session 4
        int integarSession = 0;
        switch(type){
            case BJY_SESSION_CAMERA_MASTER: integarSession = 0; break;
            case BJY_SESSION_CAMERA_BACKUP: integarSession = 1; break;
            case BJY_SESSION_SCREEN_MASTER: integarSession = 2; break;
            case BJY_SESSION_SCREEN_BACKUP: integarSession = 3; break;
            case BJY_SESSION_FILE_STREAM: integarSession = 4;   break;
        }
        return  integarSession;
    }

    /**
     * Values outside 0 to 4 return camera master.
     */
    public static BJYSessionType IntegerToSessionType(final int integarSession){
        BJYSessionType type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        //摄像机原始 Session 0
        //摄像机备份 Session 1
        //屏幕共享原始 Session 2
        //屏幕共享备份 Session 3
        //多媒体文件 Session 4
        switch (integarSession){
            case 0: type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;break;
            case 1: type = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;break;
            case 2: type = BJYSessionType.BJY_SESSION_SCREEN_MASTER;break;
            case 3: type = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;break;
            case 4: type = BJYSessionType.BJY_SESSION_FILE_STREAM;break;
        }

        return type;
    }

    /**
     * The comparison ignores case; token and any unrecognised name give camera master, and a null
     * name throws NullPointerException.
     */
    public static BJYSessionType StringToSessionType(final String tokenName){
        BJYSessionType type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;

        if(tokenName.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_TOKEN2) == 0)
            type = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
        else if(tokenName.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN) == 0)
            type = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
        else if(tokenName.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2) == 0)
            type = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
        else if(tokenName.compareToIgnoreCase(BJYRTCENGINE_ROOMINFO_FILE_TOKEN) == 0)
            type = BJYSessionType.BJY_SESSION_FILE_STREAM;

        return type;
    }

    /**
     * Reduces a stream uid to its base uid: last digit 1 is kept (12341 stays 12341), digit 4
     * loses 3 (12344 becomes 12341), and any other digit is stripped to 0 (12343 becomes 12340).
     * Backup streams thus share a base ending in 1 and the rest a base ending in 0.
     */
    public static String convertAgoraUidToBJYUid(final int agoraUid){
        int lastNumBit = agoraUid % 10;
        if (lastNumBit == 1) {
            // camera backup stream, uid do not need to be converted
            return String.valueOf(agoraUid);
        } else if (lastNumBit == 4) {
            // screen backup stream
            return String.valueOf(agoraUid - 3);
        } else {
            // otherwise bjyUid = agoraUid - lastbit
            return String.valueOf(agoraUid - lastNumBit);
        }
    }

    /**
     * Reverses the reduction above by adding the stream-type digit to the base uid: '12340' with
     * code 2 (screen master, digit 3) gives 12343. Camera backup returns the base unchanged, and
     * screen backup adds 3, so '12341' with code 3 gives 12344. Integer.parseInt throws
     * NumberFormatException for non-numeric ids; codes outside 0 to 4 act as camera master and add
     * 0.
     */
    public static int convertToAgoraUid(String unionId, int sessionIntegar) {
        BJYSessionType sessionType = IntegerToSessionType(sessionIntegar);
        int sessionNum = SessionTypeToAgoraStreamType(sessionIntegar);
        int retNum = Integer.parseInt(unionId);

        if (sessionType == BJYSessionType.BJY_SESSION_CAMERA_BACKUP) {
            // camera backup stream, uid unchanged
            return retNum;
        } else if (sessionType == BJYSessionType.BJY_SESSION_SCREEN_BACKUP) {
            // screen backup stream, uid + 3
            return retNum + 3;
        } else {
            // otherwise stream uid = unionId + streamType
            return retNum + sessionNum;
        }
    }

    /**
     * Takes the 0 to 4 integer code, not the enum, and re-maps it to the digit that
     * getSessionTypeByUserId reads back; e.g. code 4 (file) gives 2.
     */
    public static int SessionTypeToAgoraStreamType(final int integarSession){
        BJYSessionType type = IntegerToSessionType(integarSession);
        int streamType = 0;
        switch (type) {
            case BJY_SESSION_CAMERA_BACKUP: streamType = 1; break;
            case BJY_SESSION_CAMERA_MASTER: streamType = 0; break;
            case BJY_SESSION_SCREEN_MASTER: streamType = 3; break;
            case BJY_SESSION_SCREEN_BACKUP: streamType = 4; break;
            case BJY_SESSION_FILE_STREAM: streamType = 2; break;
        }
        return streamType;
    }

    /**
     * BJY_SESSION_TYPE_INITIAL matches no case and keeps the default token.
     */
    public static String SessionTypeToString(final BJYSessionType type){
        String tokenName = "token";
        switch (type) {
            case BJY_SESSION_CAMERA_BACKUP: tokenName = BJYRTCENGINE_ROOMINFO_TOKEN2; break;
            case BJY_SESSION_CAMERA_MASTER: tokenName = BJYRTCENGINE_ROOMINFO_TOKEN; break;
            case BJY_SESSION_SCREEN_MASTER: tokenName = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN; break;
            case BJY_SESSION_SCREEN_BACKUP: tokenName = BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2; break;
            case BJY_SESSION_FILE_STREAM: tokenName = BJYRTCENGINE_ROOMINFO_FILE_TOKEN; break;
        }
        return tokenName;
    }

    /**
     * Java's % keeps the sign, so negative ids, like last digits 5 to 9, return
     * BJY_SESSION_TYPE_INITIAL.
     */
    public static BJYSessionType getSessionTypeByUserId(final int userId){
        BJYSessionType type = BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        switch(userId % 10){
            case 0:
                type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
            case 1:
                type = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
                break;
            case 2:
                type = BJYSessionType.BJY_SESSION_FILE_STREAM;
                break;
            case 3:
                type = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case 4:
                type = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
                break;
        }
        return type;
    }
}
