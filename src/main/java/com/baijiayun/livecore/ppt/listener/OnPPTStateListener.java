/*
 * Callback with a code and message for a PPT operation's outcome.
 */
package com.baijiayun.livecore.ppt.listener;

public interface OnPPTStateListener {
    void onSuccess(int code, String message);
    void onError(int code, String message);
}
