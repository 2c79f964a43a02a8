/*
 * Describes an SDK failure as a Throwable carrying an int code, its own message and an optional
 * wrapped exception. Callers build one through the constructors or the getNewError factories. The
 * factory that takes a bare Throwable keeps the code of an LPException and uses CODE_ERROR_UNKNOWN
 * for anything else. Setters let the code, message and wrapped exception change after creation.
 */
package com.baijiayun.playback.context;

public class LPError extends Throwable {

    public static final int CODE_SUCCESS = 0;
    /**
     * 网络请求错误
     */
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    /**
     * 移动网络
     */
    public static final int CODE_ERROR_NETWORK_MOBILE = -2;
    /**
     * wifi
     */
    public static final int CODE_ERROR_NETWORK_WIFI = -3;
    /**
     * 不抛不捕的Exception
     */
    public static final int CODE_ERROR_UNKNOWN = -4;

    /**
     * 无法找到合适的播放资源
     */
    public static final int CODE_ERROR_NOT_FOUND_DEFINITION = -5;
    /**
     * 无效播放地址
     */
    public static final int CODE_ERROR_PLAY_LOCAL_INVALID_PATH = -6;
    /**
     * 本地文件不存在
     */
    public static final int CODE_ERROR_PLAY_LOCAL_VIDEO_NOT_EXIST = -7;

    /**
     * Positive, unlike the zero and negative codes above, so checks that treat negative codes as
     * local failures do not catch it.
     */
    public static final int ACCESS_KEY_DENY = 5300;
    private int code;

    private String message;

    private Throwable exception;

    public LPError(int code) {
        this.code = code;
        this.message = "";
    }

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public LPError(int code, Throwable throwable) {
        this.code = code;
        this.exception = throwable;
        // The message is copied from the throwable once, here; a throwable without a message
        // leaves it null, and later setMessage calls replace it.
        this.message = throwable.getMessage();
    }

    public static LPError getNewError(int code) {
        return new LPError(code);
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }

    public static LPError getNewError(Throwable throwable) {
        // An LPException keeps its own code and message and is stored as the exception, so code
        // 5300 stays 5300; any other throwable becomes code -4 with its message.
        if (throwable instanceof LPException) {
            LPError lpError = new LPError(((LPException) throwable).getErrorCode(), throwable.getMessage());
            lpError.setException(throwable);
            return lpError;
        }
        return new LPError(CODE_ERROR_UNKNOWN, throwable);
    }

    public static LPError getNewError(int code, Throwable throwable) {
        return new LPError(code, throwable);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the field kept here rather than Throwable's own message, which is never set because
     * only the implicit no-argument super constructor runs.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setException(Throwable throwable) {
        this.exception = throwable;
    }

    public Throwable getException() {
        return exception;
    }

}
