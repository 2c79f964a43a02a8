/*
 * A snapshot of a player's class name and, for an Android MediaPlayer, its video size.
 */
package com.baijiayun.constant;

import android.media.MediaPlayer;

/**
 * 播放器调试信息
 */
public class MediaPlayerDebugInfo {
    public String playerName;
    public int videoWidth;
    public int videoHeight;

    public MediaPlayerDebugInfo(Object mediaPlayer) {
        // Null gives an empty name. Players that are not a MediaPlayer keep width and height at 0.
        playerName = mediaPlayer == null ? "" : mediaPlayer.getClass().getSimpleName();
        if (mediaPlayer instanceof MediaPlayer) {
            videoWidth = ((MediaPlayer) mediaPlayer).getVideoWidth();
            videoHeight = ((MediaPlayer) mediaPlayer).getVideoHeight();
        }
    }
}
