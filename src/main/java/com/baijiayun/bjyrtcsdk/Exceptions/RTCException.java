/*
 * A checked exception whose message is a fixed prefix from getMainErrorMessage, then " --> ", then
 * the wrapped exception's toString or the given text.
 */
package com.baijiayun.bjyrtcsdk.Exceptions;

public class RTCException extends Exception {
    private String error_message;

    public RTCException(Exception e) {
        super();
        // Runs during construction, so a subclass overriding getMainErrorMessage runs before that
        // subclass's own fields are initialised.
        error_message = this.getMainErrorMessage() + " --> " + e.toString();
    }

    public RTCException(String msg) {
        super();
        error_message = this.getMainErrorMessage() + " --> " + msg;
    }

    @Override
    public String getMessage() {
        return error_message;
    }

    public String getMainErrorMessage() {
        return "LivePlayer Error";
    }

}
