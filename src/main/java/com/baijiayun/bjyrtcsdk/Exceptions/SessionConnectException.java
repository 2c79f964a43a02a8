/*
 * A checked exception for a failed session connect, built from either a cause or a message.
 */
package com.baijiayun.bjyrtcsdk.Exceptions;

public class SessionConnectException extends Exception {

    public SessionConnectException(Throwable cause) {
        super(cause);
    }

    public SessionConnectException(String message) {
        super(message);
    }
}
