/*
 * Callback fired on each PlaybackCounter tick while the counter runs.
 */
package com.baijiayun.videoplayer.event;

public interface OnCounterListener {
    void onCounterUpdated();
}
