/*
 * A callback for network changes: a switch to mobile, a disconnect, or no usable network.
 */
package com.baijiayun.download;

public interface OnNetChangeListener {
    void onMobile();

    void onDisConnect();

    void onNoAvailable();
}
