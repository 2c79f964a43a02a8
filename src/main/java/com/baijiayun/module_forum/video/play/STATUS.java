/*
 * The states used by the video player helper. Its listener is told on every change.
 */
package com.baijiayun.module_forum.video.play;

/**
 * 视频播放状态：未开始、已加载（可播放）、播放中、暂停
 */
public enum STATUS {
    NONE, LOADED, PLAYING, PAUSE
}
