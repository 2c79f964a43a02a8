/*
 * An Exception that carries an int error code next to its message; the code is set at construction
 * and only read after that.
 */
package com.baijiayun.playback.context;

/**
 * 带错误码的异常，LPError.getNewError 保留其错误码
 */
public class LPException extends Exception {
    private int errorCode;

    public LPException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
