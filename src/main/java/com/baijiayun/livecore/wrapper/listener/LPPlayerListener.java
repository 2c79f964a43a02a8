/*
 * Callback interface reporting playback state changes, each keyed by a user id.
 */
package com.baijiayun.livecore.wrapper.listener;

public interface LPPlayerListener {
    void onReadyToPlay(String userId);
    void onPlayVideoSuccess(String userId);
    void onPlayAudioSuccess(String userId);
    void onPlayClose(String userId);
}
