package com.baijiayun.livecore.context;

/** A web API answer whose errNo is not success: keeps that code with the server's message. */
public class ServerErrorException extends RuntimeException {
    private final int errorCode;

    public ServerErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
