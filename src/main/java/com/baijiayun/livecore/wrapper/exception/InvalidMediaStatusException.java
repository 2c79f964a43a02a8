/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.baijiayun.livecore.wrapper.exception;

public class InvalidMediaStatusException extends RuntimeException {
    public InvalidMediaStatusException(String message) {
        super(message);
    }
}
