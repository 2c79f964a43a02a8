package com.baijiayun.livecore.context;

/** An error that carries its own LPError code (LPError.getNewError keeps it and the message). */
public class LPException extends Exception {
    private final long errorCode;

    public LPException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
