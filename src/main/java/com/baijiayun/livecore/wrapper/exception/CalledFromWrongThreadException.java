/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.baijiayun.livecore.wrapper.exception;

public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException(String message) {
        super(message);
    }
}
