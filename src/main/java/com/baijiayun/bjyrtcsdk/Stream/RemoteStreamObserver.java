/*
 * A single-method callback that is handed a RemoteStream when streamReady is called.
 */
package com.baijiayun.bjyrtcsdk.Stream;

public interface RemoteStreamObserver {
    void streamReady(RemoteStream stream);
}
