/*
 * Countdown callbacks for a speak request: each tick with its counter and timeout, then the
 * timeout itself.
 */
package com.baijiayun.livecore.listener;

public interface OnSpeakApplyCountDownListener {
    void onTimeCountDown(int counter, int timeout);
    void onTimeOut();
}
