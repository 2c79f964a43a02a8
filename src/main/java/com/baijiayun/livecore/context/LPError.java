/*
 * Carries an error to callers as a numeric code, a message, an optional cause and an optional
 * audition end link. All codes defined here are negative. The code field is a long, so these int
 * constants widen into it. The static getNewError overloads mirror the constructors, and the one
 * that takes only a Throwable checks the exception's type to choose between that exception's own
 * code and CODE_ERROR_HTTP.
 */
package com.baijiayun.livecore.context;

public class LPError {
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;//网络故障
    public static final int CODE_ERROR_NETWORK_MOBILE = -2;//切换移动数据

    public static final int CODE_ERROR_NETWORK_WIFI = -3;//切换wifi
    public static final int CODE_ERROR_HTTP = -4;//网络请求失败，服务端报错
    public static final int CODE_ERROR_JSON_PARSE_FAIL = -5;//数据解析失败
    public static final int CODE_ERROR_INVALID_PARAMS = -6;//参数错误
    public static final int CODE_ERROR_ROOMSERVER_FAILED = -7;//连接不上roomserver

    public static final int CODE_ERROR_OPEN_AUDIO_RECORD_FAILED = -8;//开启音频录制失败
    public static final int CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED = -9;//开启视频录制失败
    public static final int CODE_ERROR_MAX_STUDENT = -10;//超过最大学生上限

    public static final int CODE_ERROR_ROOMSERVER_LOSE_CONNECTION = -11;//与RoomServer 失联

    public static final int CODE_ERROR_LOGIN_CONFLICT = -12;//与房间内其他设备冲突

    public static final int CODE_ERROR_PERMISSION_DENY = -13;//权限被拒绝

    public static final int CODE_RECONNECT_SUCCESS = -14;//重新连接成功

    public static final int CODE_ERROR_STATUS_ERROR = -15;//操作状态错误
    public static final int CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED = -16; //MediaServer 连接失败
    public static final int CODE_ERROR_MEDIA_PLAY_FAILED = -17; //MediaServer 流播放失败
    public static final int CODE_ERROR_CHATSERVER_LOSE_CONNECTION = -18; // ChatServer 失联
    public static final int CODE_ERROR_MESSAGE_SEND_FORBID = -19;//禁止发送消息
    public static final int CODE_ERROR_VIDEO_PLAY_EXCEED = -20; //观看直播的个数超过上限
    public static final int CODE_ERROR_LOGIN_KICK_OUT = -21;//被踢出房间
    public static final int CODE_ERROR_FORBID_RAISE_HAND = -22; //被禁止举手
    public static final int CODE_ERROR_NEW_SMALL_COURSE = -23;//房间课程更新
    public static final int CODE_ERROR_ENTER_ROOM_FORBIDDEN = -24; //禁止进入房间
    public static final int CODE_ERROR_INVALID_SIGNAL_KEY = -25;//pubsignal signalKey非法
    public static final int CODE_ERROR_INVALID_SIGNAL_VALUE = -26;//pubsignal signalValue非法
    public static final int CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH = -27;//pubsignal 发放过于频繁
    public static final int CODE_ERROR_INVALID_USER_ROLE = -28;//用户角色错误
    public static final int CODE_ERROR_INVALID_ARGUMENT = -29;//参数非法
    public static final int CODE_ERROR_FORBID_AUDIO_DISABLE = -31;
    public static final int CODE_ERROR_MIC_OPEN_FORBID = -32;//禁止打开麦克风
    public static final int CODE_WARNING_PLAYER_LAG = -33;//播放过程中卡顿

    public static final int CODE_WARNING_PLAYER_MEDIA_SUBSCRIBE_TIME_OUT = -34;//播放超时
    public static final int CODE_ERROR_WEBRTC_SERVER_DISCONNECTED = -35;//webrtc服务端断开连接
    public static final int CODE_ERROR_QUESTION_SEND_FORBID = -36;//禁止提问
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_LOW = -37;//课程视频分辨率过低
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_HIGH = -38;//课程视频分辨率过高

    public static final int CODE_ERROR_LOGIN_UNIQUE_CONFLICT = -39;//唯一性冲突
    public static final int CODE_ERROR_LOGIN_AUDITION = -40;//试听
    public static final int CODE_ERROR_DEVICE_NOT_SUPPORTED = -41;//当前设备不支持

    public static final int CODE_ERROR_HOST_UNKNOW = -48;//域名不能识别，不合法的HOSTNAME


    /**
     * Stored as a long although the constants are ints; int values widen into it without loss.
     */
    private long code;
    private String message;
    private Throwable exception;

    /**
     * Only the three-argument constructor and the setter assign this field; every other
     * construction path leaves it null.
     */
    private String auditionEndLink;

    /**
     * Sets message to an empty string, so getMessage() is non-null on this path. The other
     * constructors store whatever they are given, which may be null.
     */
    public LPError(long code) {
        this.code = code;
        this.message = "";
    }

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Calls e.getMessage() immediately, so e must not be null. A Throwable without a message
     * leaves message null, but the cause is still kept.
     */
    public LPError(long code, Throwable e) {
        this.code = code;
        this.exception = e;
        this.message = e.getMessage();
    }

    public LPError(long code, String message, String endLink) {
        this.code = code;
        this.message = message;
        this.auditionEndLink = endLink;
    }

    public static LPError getNewError(long code) {
        return new LPError(code);
    }

    public static LPError getNewError(long code, String message) {
        return new LPError(code, message);
    }

    /**
     * An LPException keeps its own error code and message and is attached as the
     * cause. Any other Throwable becomes code -4 (CODE_ERROR_HTTP) with that exception's message.
     * A null argument reaches the Throwable constructor and fails on getMessage().
     */
    public static LPError getNewError(Throwable e) {
        if (e instanceof LPException) {
            LPError error = new LPError(((LPException) e).getErrorCode(), ((LPException) e).getMessage());
            error.setException(e);
            return error;
        }
        return new LPError(CODE_ERROR_HTTP, e);
    }

    /**
     * The int code widens to long. A call with only an int, such as getNewError(5), resolves to
     * the long overload above.
     */
    public static LPError getNewError(int code, Throwable e) {
        return new LPError(code, e);
    }

    public static LPError getNewError(int code, String message, String endLink) {
        return new LPError(code, message, endLink);
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public void setAuditionEndLink(String auditionEndLink) {
        this.auditionEndLink = auditionEndLink;
    }

    public String getAuditionEndLink() {
        return auditionEndLink;
    }
}
