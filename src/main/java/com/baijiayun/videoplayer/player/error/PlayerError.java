/*
 * Immutable pair of an error code and a message, as passed to OnPlayerErrorListener.
 */
package com.baijiayun.videoplayer.player.error;

public class PlayerError {
    private int code;
    private String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
