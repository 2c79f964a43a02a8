/*
 * A callback that receives WebRTC stream stats as one string.
 */
package com.baijiayun.livecore.listener;

public interface OnWebrtcStreamStatsListener {
    void onWebrtcStreamStats(String stats);
}
