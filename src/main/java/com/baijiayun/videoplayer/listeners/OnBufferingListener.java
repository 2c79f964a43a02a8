/*
 * Paired callbacks that mark when buffering begins and when it ends.
 */
package com.baijiayun.videoplayer.listeners;

public interface OnBufferingListener {
    void onBufferingStart();

    void onBufferingEnd();
}
