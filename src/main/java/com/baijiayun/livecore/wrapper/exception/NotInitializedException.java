/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.baijiayun.livecore.wrapper.exception;

public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}
