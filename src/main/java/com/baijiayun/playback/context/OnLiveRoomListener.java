/*
 * A single-method callback, so a lambda can stand in for it.
 */
package com.baijiayun.playback.context;

/**
 * 回放房间的错误回调
 */
public interface OnLiveRoomListener {
    void onError(LPError error);
}
