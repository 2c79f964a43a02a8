package com.baijiayun.videoplayer.listeners;

/**
 * Called once the player reports that a seek has finished.
 */
public interface OnSeekCompleteListener {
    void onSeekComplete();
}
