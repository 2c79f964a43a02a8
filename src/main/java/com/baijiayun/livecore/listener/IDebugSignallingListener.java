/*
 * A callback that receives each debug signalling message as a string.
 */
package com.baijiayun.livecore.listener;

public interface IDebugSignallingListener {
    void onDebugSignalling(String s);
}
