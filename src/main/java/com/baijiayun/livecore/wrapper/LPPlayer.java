/*
 * Declares the playback side, where each remote stream is addressed by a userStreamId string.
 * Callers pick a stream and a LPVideoView to start video, audio or both, and close it with
 * playAVClose. Link type and download server can be switched at runtime. Video size, loss rate,
 * network quality, volume and link type changes are delivered as RxJava streams, not callbacks,
 * while addPlayerListener registers classic listeners.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPVideoSizeModel;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface LPPlayer {
    boolean setLinkType(LPConstants.LPLinkType linkType);

    void changeVideoDefinition(String userStreamId, LPConstants.VideoDefinition definition);

    boolean setLinkTypeTcpWithCdn(String url);

    boolean switchUdpDownLinkServer();

    void release();

    LPConstants.LPLinkType getLinkType();

    void addPlayerListener(LPPlayerListener playerListener);

    void removePlayerListener(LPPlayerListener playerListener);

    boolean isRemoteVideoAvailable(String userStreamId);

    void playAVClose(String userStreamId);

    boolean isRemoteAudioAvailable(String userStreamId);

    void playVideo(String userStreamId, LPVideoView videoView, LPConstants.VideoDefinition videoDefinition);

    /**
     * Same as the three-argument overload but without a definition, so the definition applied is
     * up to the implementation.
     */
    void playVideo(String userStreamId, LPVideoView videoView);

    LPConstants.VideoDefinition getVideoDefinition(String userStreamId);

    void playAudio(String userStreamId);

    /**
     * The maps are ConcurrentHashMap instances, so their iterators are weakly consistent and do
     * not throw ConcurrentModificationException if streams are added or removed during a loop.
     */
    ConcurrentHashMap<String, LPAVMediaModel> getChmUserStream();

    ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel();

    Observable<LPVideoSizeModel> getObservableOfVideoSizeChange();

    Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate();

    /**
     * Quality and volume streams are per userStreamId, unlike the link type and loss rate streams,
     * which are not tied to one stream.
     */
    Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String userStreamId);

    Flowable<LPConstants.VolumeLevel> getObservableOfVolume(String userStreamId);

    Flowable<LPConstants.LPLinkType> getObservableOfLinkType();

    boolean isVideoPlaying(String userStreamId);

    void replay(String userStreamId);

    void enableSpeakerPhone(boolean enable);

    Map<Object, Object> getStreamInfo(int streamId);

    void mute();

    void unMute();
}
