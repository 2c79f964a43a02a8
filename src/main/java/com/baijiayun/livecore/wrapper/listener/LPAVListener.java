/*
 * Callback interface for stream-level audio and video events: playback lag and link switches,
 * capture failures, speech level, raw audio bytes, and disconnect, connect and play failures, most
 * identified by a stream id string.
 */
package com.baijiayun.livecore.wrapper.listener;

import com.baijiayun.livecore.context.LPConstants;

public interface LPAVListener {
    void onPlayLag(String streamId, int lagType);
    void onPlaySwitch(String streamId, LPConstants.LPLinkType linkType, LPConstants.LPMediaType mediaType, int delay);
    void onOpenAudioRecordFailed(boolean isRecordLock);
    void onOpenCameraFailed(boolean isCameraLock);
    void onAVSpeechLevelReport(int level);
    void onAVDownDisconnect(String streamId);
    void onAVAudioData(byte[] bytes);
    void onAVConnectFailed(String streamId);
    void onAVPlayFailed(String streamId);
}
