/*
 * Roll call callbacks: a start with its time and a listener to answer through, and a timeout.
 */
package com.baijiayun.livecore.listener;

public interface OnPhoneRollCallListener {
    void onRollCall(long time, RollCallListener listener);
    void onRollCallTimeOut();
    interface RollCallListener { void call(); };
}
