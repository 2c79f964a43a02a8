/*
 * Catalogues the SDK's error conditions, each with a numeric code, a symbolic name and an English
 * message, grouped by code range under comments for server, player, audio, client, log, file, JSON
 * and SFU errors. A constant may also carry remoteNum, a second code it answers to. The two static
 * lookups resolve an incoming number either through that remote code first or through the local
 * code.
 */
package com.baijiayun.bjyrtcsdk.Common;

public enum Errors {
    E10001(10001, "PUBLISH_FAILED_ERROR", "No available server in this area"),
    E10002(10002, "TOKEN_INVALID_ERROR", "No token or token invalid"),
    E10003(10003, "USER_EXISTED_ERROR", "User existed."),
    E10004(10004, "UNKNOWN_AREA_ERROR", "Unknown area"),
    E10005(10005, "INVALID_REQUEST_ERROR", "invalid request"),
    E10006(10006, "SERVER_NOT_EXISTED_ERROR", "Server no existed"),
    E10007(10007, "PUBLISHER_NOT_AVAILABLE", "publisher not available"),
    E10008(10008, "NOT_JOINED", "not joined"),
    //PLAYER
    E11001(11001, "LIVEPLAYER_INIT_ERROR", "LivePlayer object uninitialized"),
    E11002(11002, "CAMERA_SWITCH_ERROR", "camera switch error"),
    E11003(11003, "CAMERA_ERROR", "camera error"),
    E11004(11004, "NO_CAMERA_DEVICE", "not found available camera"),
    E11006(11006, "REMOTE_VIDEO_FREEZE", "Remote video freeze for a long time"),
    E11007(11007, "LOCAL_VIDEO_FREEZE", "Local video had been freezed or black for a long time"),
    E11008(11008, "NO_LOCAL_STREAM", "Local stream not available"),
    E11009(11009, "NO_PERMISSION_TO_SHARESCREEN", "No permission to share screen"),
    E11010(11010, "CREATE_PCF_FAILED", "Failed to create PeerConnectionFactory"),
    E11011(11011, "INIT_LOCAL_STREAM_FAILED", "Failed to init local stream"),
    //AUDIO DEVICE
    E22007(22007, "AUDIO_RECORD_INIT_ERROR", "audio record init error"),
    E22008(22008, "AUDIO_RECORD_START_ERROR", "audio record start error"),
    E22009(22009, "AUDIO_RECORD_ERROR", "audio record error"),
    E22010(22010, "AUDIO_TRACK_INIT_ERROR", "audio track init error"),
    E22011(22011, "AUDIO_TRACK_START_ERROR", "audio track start error"),
    E22012(22012, "AUDIO_TRACK_ERROR", "audio track error"),

    //CLIENT
    E20001(20001, "SERVER_CONNECT_ERROR", "connect server error, please check your network"),
    E20002(20002, "SESSION_ERROR", "something wrong with your session"),
    E20003(20003, "SENDER_ERROR", "something wrong when publishing, please try again"),
    E20004(20004, "PUBLISH_ERROR", "publish time out"),
    //LOG
    E30002(30002, "LOG_FILE_ERROR", "something wrong with your log file,please check this file"),
    E30003(30003, "ZIP_FILE_ERROR", "your zip file do not exist, please make sure it exist ."),
    E30004(30004, "ZIP_ERROR", "unable to zip your file"),
    //FILE
    E40001(40001, "INTERNAL_ERROR", "something wrong with your network , please try late"),
    E40002(40002, "FILE_ERROR", "something wrong with your file,please check this file"),
    E40003(40003, "FILE_SIZE_ERROR", "your file's size is bigger than the limit(10mb)"),
    E40004(40004, "SEND_FILE_ERROR", "this sender is sending file,please wait for the completion of the send"),

    //JSON
    E50000(50000, "JSON_PARSE_ERROR", "json error"),
    //SFU ERROR
    E50001(50001, "SFU_TOKEN_ERROR", "no token or token invalid", 10002),
    E50002(50002, "SFU_CONNECTION_ERROR", "sfu connection error"),
    E50003(50003, "ICE_CONNECTION_FAILED", "ICE connection failed."),
    E50004(50004, "PEERCONNECTION_FAILED", "Peer connection state change to failed"),

    E50005(50005, "REPEATED_SUBSCRIBE", "Not allowed to subscribe repeatedly"),
    E50006(50006, "NOT_EXIST_PEER", "Not allowed to subscribe a non exist peer"),

    E50098(50098, "SFU_ERROR_UNKNOW_MESSAGE_TYPE", "unknow sfu message type"),
    E50099(50099, "SFU_ERROR_INTERNAL", "receive error signal message"),;

    /**
     * Leaves remoteNum at its -1 initializer, so constants built this way never match the
     * remote-code pass of getErrorByRemoteNum for a non-negative code.
     */
    private Errors(int num, String name, String message) {
        this.num = num;
        this.name = name;
        this.message = message;
    }

    /**
     * Only E50001 uses this form, which links remote code 10002 to it.
     */
    private Errors(int num, String name, String message, int sfuNum) {
        this.num = num;
        this.name = name;
        this.message = message;
        this.remoteNum = sfuNum;
    }

    public int num;
    public String name;
    public String message;
    /**
     * -1 marks a constant with no remote code.
     */
    public int remoteNum = -1;

    public int getRemoteNum() {
        return this.remoteNum;
    }

    /**
     * Remote codes win over local ones: 10002 returns E50001, not E10002, because the first loop
     * matches its remoteNum. Any other value falls back to getErrorByNum, so 10003 returns E10003
     * and an unknown code returns null.
     */
    public static Errors getErrorByRemoteNum(int remoteNum) {
        for (Errors e : Errors.values()) {
            if (e.getRemoteNum() == remoteNum) {
                return e;
            }
        }
        return getErrorByNum(remoteNum);
    }

    public int getNum() {
        return this.num;
    }

    /**
     * Does a linear scan over values(), which builds a new array on each call; the codes are
     * unique, so at most one constant matches, and an unknown code returns null.
     */
    public static Errors getErrorByNum(int num) {
        for (Errors e : Errors.values()) {
            if (e.getNum() == num) {
                return e;
            }
        }
        return null;
    }
}
