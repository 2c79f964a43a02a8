package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    /**
     * @param currentTime 当前位置（秒）
     * @param duration    总时长（秒）
     */
    void onPlayingTimeChange(int currentTime, int duration);
}
