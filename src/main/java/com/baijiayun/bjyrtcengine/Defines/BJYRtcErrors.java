/*
 * Enumerates local error codes, each with a description and a server error code, and maps a server
 * code back to a constant. Enum constants are process-wide singletons, so the setters change the
 * code, description or server code for every holder of that constant.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * error定义
 */
public enum BJYRtcErrors {
    DYNAMIC_ERROR(80000, "Dynamic Error"), //服务器动态错误码

    INVALID_PARAMS(80001, "Invalid parameters"), //参数错误
    NOT_FOUND_TOKEN(80002, "Not found token from json string"), //没有token错误
    ENGINE_NOT_INITIALIZED(80004, "BJYRtcEngine has not been initialized"), //BJYRtcEngine没有初始化
    NULL_OBJECTS(80005, "Object does not exist"), //某些对象还未初始化
    CAST_EXCEPTION(80006, "CastException when convert object type"), //对象类型转换失败
    FAILED_TO_JOIN_ROOM(80007, "Failed to join room!"), //加入房间失败
    NOT_CAMERA_PERMISSION(80010, "No camera permission!"), //无摄像头权限
    ERR_INVALID_VENDOR_KEY(80011, "AppId is invalid"), // 进房失败 因为appId失败
    ;

    private int mErrCode;
    /**
     * Every listed constant is built with the two-argument constructor, so each one starts at -1
     * here.
     */
    private int mServerErrCode = -1;
    private String mErrDescription;

    private BJYRtcErrors(int errCode, String errDesc) {
        mErrCode = errCode;
        mErrDescription = errDesc;
    }

    private BJYRtcErrors(int errCode, String enDesc, String cnDesc, int serverErrCode) {
        mErrCode = errCode;
        mErrDescription = cnDesc;
        mServerErrCode = serverErrCode;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int errCode) {
        this.mErrCode = errCode;
    }

    public int getServerErrCode() {
        return mServerErrCode;
    }

    public void setServerErrCode(int serverErrCode) {
        this.mServerErrCode = serverErrCode;
    }

    public String getErrDescription() {
        return mErrDescription;
    }

    public void setErrDescription(String description) {
        this.mErrDescription = description;
    }

    @Override
    public String toString() {
        // For INVALID_PARAMS this yields "[80001]Invalid parameters".
        return "[" + this.mErrCode + "]" + this.mErrDescription;
    }

    /**
     * 通过服务器错误码获取本地定义的错误码
     */
    public static BJYRtcErrors getErrCodeByServerCode(int serverCode) {
        // Returns the first constant in declaration order whose server code matches, or null if
        // none does. For example, with no server codes set, -1 returns DYNAMIC_ERROR and 12345
        // returns null.
        for (BJYRtcErrors code : BJYRtcErrors.values()) {
            if (code.getServerErrCode() == serverCode) {
                return code;
            }
        }
        return null;
    }
}
