/*
 * Player callbacks: one when ready, one carrying an error code and an extra code.
 */
package com.baijiayun.bjyrtcengine.iPlayer;

public interface bjyMediaPlayerObserver {
    void onPrepared();

    void onError(int errorCode, int extra);
}
