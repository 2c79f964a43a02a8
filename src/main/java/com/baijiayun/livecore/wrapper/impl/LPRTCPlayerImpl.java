/*
 * Plays remote users' audio and video through a BJYRtcEngine, behind the LPPlayer interface. Media
 * state pushed by the SDK's media view model fills userMediaModels. Engine callbacks
 * (onPublishResult, onRemoteVideoAvailable, onRemoteAudioAvailable, onUnpublishResult) fill
 * remoteStreams and remoteStreamIndexes. The public play and close calls, which must run on the
 * main thread, combine these maps and record what is being played in userStreams. A stream plays
 * only when the user is known locally, the remote side reports that media as available, and a
 * stream index has been recorded. A play call made earlier only remembers the view, and the
 * availability callbacks retry by posting to the main thread.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPVideoSizeModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.exception.CalledFromWrongThreadException;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LPRTCPlayerImpl implements LPPlayer {

    private final String TAG = LPRTCPlayerImpl.class.getCanonicalName();
    private LPSDKContext sdkContext;
    private BJYRtcEngine rtcEngine;
    /**
     * Kept so that unSubscribeObservers can dispose both subscriptions on release.
     */
    private Disposable mediaAddedDisposable;
    private Disposable mediaChangedDisposable;
    /**
     * 观察者的队列
     */
    private ArrayList<LPPlayerListener> playerListeners = new ArrayList<>();
    /**
     * 本地缓存所有user的MediaModel，userId->LPMediaModel
     */
    private ConcurrentHashMap<Integer, LPMediaModel> userMediaModels;
    /**
     * 本地缓存所有已经链接上的stream
     */
    private ConcurrentHashMap<Integer, LPAVMediaModel> userStreams;
    /**
     * 本地缓存所有远端stream的状态
     */
    private ConcurrentHashMap<Integer, LPAVMediaModel> remoteStreams;
    /**
     * 每个用户的音量流
     */
    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.VolumeLevel>> volumeSubjects;
    /**
     * 每个用户网络质量的流
     */
    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.MediaNetworkQuality>> networkQualitySubjects;
    /**
     * 缓存所有view的信息
     */
    private ConcurrentHashMap<String, LPVideoView> videoViews;
    /**
     * 缓存所有远端stream的index
     */
    private ConcurrentHashMap<String, Integer> remoteStreamIndexes;

    /**
     * Subscribes as soon as it is built, so the context's media view model must already exist when
     * this constructor runs.
     */
    public LPRTCPlayerImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        this.rtcEngine = rtcEngine;
        this.sdkContext = sdkContext;
        userMediaModels = new ConcurrentHashMap<>();
        userStreams = new ConcurrentHashMap<>();
        remoteStreams = new ConcurrentHashMap<>();
        volumeSubjects = new ConcurrentHashMap<>();
        networkQualitySubjects = new ConcurrentHashMap<>();
        videoViews = new ConcurrentHashMap<>();
        remoteStreamIndexes = new ConcurrentHashMap<>();

        subscribeObservers();
    }

    private void subscribeObservers() {
        mediaAddedDisposable = sdkContext.getMediaVM().getObservableOfMediaAdded()
                .subscribe(model -> handleMediaAdded(model));
        //音频流、视频流状态变化
        mediaChangedDisposable = sdkContext.getMediaVM().getObservableOfMediaChanged()
                .subscribe(model -> handleMediaChanged(model));
    }

    /**
     * Keyed by the user's id parsed as an int, so a non-numeric id throws NumberFormatException.
     * The entry is dropped only when audio, video and keepAlive are all off; for example, audio on
     * with video off keeps it.
     */
    private void handleMediaAdded(LPMediaModel mediaModel) {
        int userId = Integer.parseInt(mediaModel.getUser().getUserId());
        if (!mediaModel.isVideoOn() && !mediaModel.isAudioOn() && !mediaModel.keepAlive) {
            userMediaModels.remove(userId);
        } else {
            userMediaModels.put(userId, mediaModel);
        }
    }

    /**
     * Same keep-or-drop rule as handleMediaAdded, but the key comes from mediaId and the flags are
     * read as fields rather than through getters.
     */
    private void handleMediaChanged(LPMediaModel mediaModel) {
        int userId = Integer.parseInt(mediaModel.mediaId);
        if (!mediaModel.audioOn && !mediaModel.videoOn && !mediaModel.keepAlive) {
            userMediaModels.remove(userId);
        } else {
            userMediaModels.put(userId, mediaModel);
        }
    }

    @Override
    public void playAudio(String uid) {
        // Play state and views are touched here, so calls from other threads are rejected before
        // any map changes.
        if (android.os.Looper.getMainLooper() != android.os.Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        playAudioInternal(Integer.parseInt(uid));
    }

    @Override
    public void playVideo(String uid, LPVideoView videoView) {
        playVideo(uid, videoView, null);
    }

    @Override
    public void playVideo(String uid, LPVideoView videoView, LPConstants.VideoDefinition definition) {
        if (android.os.Looper.getMainLooper() != android.os.Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        int userId = Integer.parseInt(uid);
        Log.d(TAG, "user invoke playVIdeo......userId=" + uid);
        playVideoInternal(userId, videoView, definition);
    }

    @Override
    public void playAVClose(String uid) {
        if (android.os.Looper.getMainLooper() != android.os.Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        closePlayInternal(uid);
    }

    //视频分辨率，rtc暂不支持
    @Override
    public void changeVideoDefinition(String userNumber, LPConstants.VideoDefinition definition) {

    }

    /**
     * No definition is tracked for RTC playback, so callers always get null.
     */
    @Override
    public LPConstants.VideoDefinition getVideoDefinition(String userNumber) {
        return null;
    }

    @Override
    public void replay(String userNumber) {
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        //暂不支持tcp，仅支持udp
        return false;
    }

    @Override
    public boolean setLinkTypeTcpWithCdn(String cdnURL) {
        return false;
    }

    @Override
    public boolean switchUdpDownLinkServer() {
        return false;
    }

    /**
     * Fixed to UDP, matching setLinkType, which refuses every change.
     */
    @Override
    public LPConstants.LPLinkType getLinkType() {
        return LPConstants.LPLinkType.UDP;
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return Flowable.empty();
    }

    /**
     * Duplicates are skipped by equals. The list is a plain ArrayList that is iterated on the main
     * thread in playVideoDelayed and playAudioDelayed.
     */
    @Override
    public void addPlayerListener(LPPlayerListener playerListener) {
        if (!playerListeners.contains(playerListener)) {
            playerListeners.add(playerListener);
        }
    }

    @Override
    public void removePlayerListener(LPPlayerListener playerListener) {
        if (playerListeners.contains(playerListener)) {
            playerListeners.remove(playerListener);
        }
    }

    @Override
    public boolean isVideoPlaying(String userNumber) {
        // Reports local playback as recorded in userStreams, not remote availability.
        // closePlayInternal resets this flag to false while keeping the entry.
        return userStreams.containsKey(Integer.parseInt(userNumber)) && userStreams.get(Integer.parseInt(userNumber)).isVideoOn;
    }

    @Override
    public boolean isRemoteVideoAvailable(String uid) {
        Integer userId = Integer.parseInt(uid);
        // Remote flags are only ever set to true here; they become unavailable only when
        // onUnpublishResult removes the whole entry.
        return remoteStreams.containsKey(userId) && remoteStreams.get(Integer.parseInt(uid)).isVideoOn;
    }

    @Override
    public boolean isRemoteAudioAvailable(String uid) {
        Integer userId = Integer.parseInt(uid);
        return remoteStreams.containsKey(userId) && remoteStreams.get(Integer.parseInt(uid)).isAudioOn;
    }

    //播放视频
    private void playVideoInternal(int userId, LPVideoView videoView, LPConstants.VideoDefinition videoDefinition) {
        // Without a view or a known media model there is nothing to render into or to check
        // against, so the call has no effect.
        if (videoView == null) {
            return;
        }
        if (userMediaModels.get(userId) == null) {
            // 本地未缓存该userid的流状态
            return;
        }

        //如果之前已经播放了视频，拿出LPVideoView的holdview使用
        if (videoView.getHolderView() == null && videoViews.containsKey(String.valueOf(userId)) && videoViews.get(String.valueOf(userId)).getHolderView() != null) {
            View holderView = videoViews.get(String.valueOf(userId)).getHolderView();
            if (holderView != null && holderView.getParent() != null && holderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holderView.getParent()).removeAllViews();
            }
            videoView.setHolderView(holderView);
        }

        //缓存LPVideoView对象
        videoViews.put(String.valueOf(userId), videoView);

        if (!remoteStreams.containsKey(userId) || !remoteStreams.get(userId).isVideoOn) {
            // 远端未实现链接成功，仅记录userId对应的LPVideoView对象
        } else {
            if (!userStreams.containsKey(userId) || !userStreams.get(userId).isVideoOn) {
                // The engine calls need the stream index supplied by onRemoteVideoAvailable;
                // without it nothing is played and userStreams is left unchanged.
                if (!remoteStreamIndexes.containsKey(String.valueOf(userId))) {//未记录streamIndex时不播放
                    return;
                }
                //尚未开始播放，则创建画布开始播放
                if (videoView.getHolderView() == null || !userStreams.containsKey(userId)) {//holderView为null或者stream不存在时
                    BJYRtcEngine.BJYVideoCanvas canvas = rtcEngine.createVideoCanvas();
                    canvas.renderMode = BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeClip;
                    // Orders the SurfaceView above other media surfaces in the window.
                    canvas.mSurfaceView.setZOrderMediaOverlay(true);
                    videoView.setHolderView(canvas.mSurfaceView);
                    rtcEngine.play(String.valueOf(userId), canvas, remoteStreamIndexes.get(String.valueOf(userId)));

                    rtcEngine.muteRemoteVideo(String.valueOf(userId), false, remoteStreamIndexes.get(String.valueOf(userId)));
                    Log.d(TAG, "start play......userId=" + userId);
                } else {//stream已经存在时
                    Log.d(TAG, "play failed,play again......userId=" + userId);
                    rtcEngine.muteRemoteVideo(String.valueOf(userId), false, remoteStreamIndexes.get(String.valueOf(userId)));
                }

                // The existing entry is reused so that an isAudioOn flag set by playAudioInternal
                // survives.
                LPAVMediaModel LPAVMediaModel;
                if (userStreams.containsKey(userId)) {
                    LPAVMediaModel = userStreams.get(userId);
                } else {
                    LPAVMediaModel = new LPAVMediaModel();
                }
                // Copied from the local media model, so if that model says video is off, the flag
                // stays false and the next call runs this path again.
                LPAVMediaModel.isVideoOn = userMediaModels.get(userId).isVideoOn();
                userStreams.put(userId, LPAVMediaModel);
            } else {
                // 已经开始播放
            }
        }
    }

    /**
     * Same gating as playVideoInternal, with no view: the user must be known, remote audio must be
     * available and the index recorded, and then remote audio is only unmuted.
     */
    private void playAudioInternal(int userId) {
        LPMediaModel mediaModel = userMediaModels.get(userId);
        if (mediaModel == null) {
            // 本地未缓存该userid的流状态
            return;
        }
        if (!remoteStreams.containsKey(userId) || !remoteStreams.get(userId).isAudioOn) {
            // 远端未实现链接成功
        } else {
            if (!userStreams.containsKey(userId) || !userStreams.get(userId).isAudioOn) {
                if (!remoteStreamIndexes.containsKey(String.valueOf(userId))) {//未记录streamIndex时不播放
                    return;
                }
                rtcEngine.muteRemoteAudio(String.valueOf(userId), false, remoteStreamIndexes.get(String.valueOf(userId)));
                Log.d(TAG, "play audio......userId=" + userId);
                LPAVMediaModel LPAVMediaModel;
                if (userStreams.containsKey(userId)) {
                    LPAVMediaModel = userStreams.get(userId);
                } else {
                    LPAVMediaModel = new LPAVMediaModel();
                }
                LPAVMediaModel.isAudioOn = mediaModel.isAudioOn();
                userStreams.put(userId, LPAVMediaModel);
            }
        }
    }

    /**
     * 停止播放
     */
    private void closePlayInternal(String uid) {
        // Returns quietly for an empty uid, an unknown user, or a user with no userStreams entry,
        // which means nothing was ever played for them.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        int userId = Integer.parseInt(uid);
        if (!userMediaModels.containsKey(userId)) {
            return;
        }
        LPAVMediaModel userStream = userStreams.get(userId);
        if (userStream == null) {
            return;
        }
        // After release the engine is null, and this throws instead of failing inside the mute
        // calls.
        if (rtcEngine == null) {
            throw new NullPointerException("rtcEngine is null");
        }
        // Both video and audio are muted whatever was playing. The entry is kept with both flags
        // false, so a later play call only unmutes and reuses the existing surface.
        rtcEngine.muteRemoteVideo(String.valueOf(uid), true, remoteStreamIndexes.get(String.valueOf(uid)));
        rtcEngine.muteRemoteAudio(String.valueOf(uid), true, remoteStreamIndexes.get(String.valueOf(uid)));
        userStream.isVideoOn = false;
        userStream.isAudioOn = false;
        userStreams.put(userId, userStream);
    }

    @Override
    public void mute() {
        // Acts on every remote stream at engine level and leaves the per-user flags in userStreams
        // untouched.
        rtcEngine.muteAllRemoteAudio(true);
    }

    @Override
    public void unMute() {
        rtcEngine.muteAllRemoteAudio(false);
    }

    /**
     * Hands out the live internal map, so any change a caller makes alters this player's state.
     */
    @Override
    public ConcurrentHashMap<Integer, LPAVMediaModel> getChmUserStream() {
        return userStreams;
    }

    @Override
    public ConcurrentHashMap<Integer, LPMediaModel> getChmUserMediaModel() {
        return userMediaModels;
    }

    /**
     * Always a new empty map; the port is not consulted.
     */
    @Override
    public Map<Object, Object> getStreamInfo(int port) {
        return new HashMap<>();
    }

    @Override
    public Observable<LPVideoSizeModel> getObservableOfVideoSizeChange() {
        return Observable.empty();
    }

    /**
     * A subject is created lazily per user number, and each call returns a new observable from it.
     * Values arrive only through setVolumeLevel.
     */
    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume(String userNumber) {
        if (!volumeSubjects.containsKey(userNumber)) {
            volumeSubjects.put(userNumber, new LPKVOSubject<>());
        }
        return volumeSubjects.get(userNumber).newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String userNumber) {
        if (!networkQualitySubjects.containsKey(userNumber)) {
            networkQualitySubjects.put(userNumber, new LPKVOSubject<>());
        }
        return networkQualitySubjects.get(userNumber).newObservableOfParameterChanged();
    }

    /**
     * Updates only users that someone already asked about through getObservableOfVolume; levels
     * for other users are dropped.
     */
    void setVolumeLevel(String uid, LPConstants.VolumeLevel volumeLevel) {
        LPKVOSubject<LPConstants.VolumeLevel> subject = volumeSubjects.get(uid);
        if (subject != null) {
            subject.setParameter(volumeLevel);
        }
    }

    /**
     * Like setVolumeLevel: without an earlier getObservableOfNetworkQuality call for uid, the
     * value is dropped.
     */
    void setNetworkQuality(String uid, LPConstants.MediaNetworkQuality networkQuality) {
        LPKVOSubject<LPConstants.MediaNetworkQuality> subject = networkQualitySubjects.get(uid);
        if (subject != null) {
            subject.setParameter(networkQuality);
        }
    }

    @Override
    public View getVideoViewByUserId(String userNumber) {
        // The cached LPVideoView is returned, or null if play was never called for this user
        // number.
        return videoViews.get(userNumber);
    }

    @Override
    public void release() {
        unSubscribeObservers();
        rtcEngine = null;
        userMediaModels.clear();
        userStreams.clear();
        remoteStreams.clear();
        videoViews.clear();
        remoteStreamIndexes.clear();
        sdkContext = null;
        if (null != playerListeners) {
            playerListeners.clear();
            playerListeners = null;
        }
    }

    private void unSubscribeObservers() {
        LPRxUtils.dispose(mediaAddedDisposable);
        LPRxUtils.dispose(mediaChangedDisposable);
    }

    /**********      ！！！播放器相关回调！！！      *******************/
    //远端发布结果回调，订阅该流
    void onPublishResult(int index, String uid) {
        //当remoteUser是自己的时候，不subscribe
        Log.d(TAG, "subscribe stream......uid=" + uid);
        // The local user's own published stream is never subscribed, so only other users' streams
        // reach the availability callbacks.
        if (!sdkContext.getCurrentUser().getUserId().equals(uid)) {
            rtcEngine.subscribe(uid, index);
        }
    }

    //取消订阅
    void onUnpublishResult(int index, String uid) {
        // Removing both the remote state and the playback state means the next availability
        // callback starts fresh, and playVideoInternal creates a new canvas. The cached view stays
        // in videoViews for reuse.
        if (!TextUtils.isEmpty(uid)) {
            Log.d(TAG, "remote stream unpublish......uid=" + uid);
            remoteStreams.remove(Integer.parseInt(uid));
            userStreams.remove(Integer.parseInt(uid));
            rtcEngine.unsubscribe(uid, index);
        }
    }

    // 远端视频流状态回调, 开始播放远端视频流
    void onRemoteVideoAvailable(String uid, int index) {
        Log.d(TAG, "remote video available...... size=" + remoteStreams.size() + ".....uid=" + uid);
        // The entry is merged rather than replaced, so an audio flag already set by
        // onRemoteAudioAvailable is kept.
        LPAVMediaModel LPAVMediaModel = remoteStreams.get(Integer.parseInt(uid));
        if (LPAVMediaModel == null) {
            LPAVMediaModel = new LPAVMediaModel();
        }
        LPAVMediaModel.isVideoOn = true;
        remoteStreams.put(Integer.parseInt(uid), LPAVMediaModel);
        remoteStreamIndexes.put(uid, index);
        // Playback is moved to the main thread, the same thread the public play methods require.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> playVideoDelayed(uid));
    }

    private void playVideoDelayed(String uid) {
        Log.d(TAG, "invoke playVIdeo in onRemoteVideoAvailable......userId=" + uid);
        // Guards against callbacks that were posted before release ran.
        if (playerListeners == null || rtcEngine == null) {
            return;
        }
        // Listeners are told of success before playVideoInternal runs. That call does nothing if
        // no view was cached for uid, since videoViews.get returns null.
        for (final LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(Integer.parseInt(uid));
            listener.onPlayVideoSuccess(Integer.parseInt(uid));
        }
        playVideoInternal(Integer.parseInt(uid), videoViews.get(uid), null);
    }

    // 远端音频流状态回调
    void onRemoteAudioAvailable(String uid, int index) {
        Log.d(TAG, "remote audio available......userId=" + uid);
        // Merges into the same remoteStreams entry as the video callback and records or overwrites
        // the stream index for uid.
        LPAVMediaModel LPAVMediaModel = remoteStreams.get(Integer.parseInt(uid));
        if (LPAVMediaModel == null) {
            LPAVMediaModel = new LPAVMediaModel();
        }
        LPAVMediaModel.isAudioOn = true;
        remoteStreams.put(Integer.parseInt(uid), LPAVMediaModel);
        remoteStreamIndexes.put(uid, index);
        // Unlike the video path, this is posted with a 10 ms delay on the main looper.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> playAudioDelayed(uid), 10);
    }

    private void playAudioDelayed(String uid) {
        Log.d(TAG, "invoke playAudio in onRemoteAudioAvailable......useId=" + uid);
        if (playerListeners == null || rtcEngine == null) {
            return;
        }
        // As with video, listeners hear of success before playAudioInternal checks whether the
        // user is known and the index is recorded.
        for (final LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(Integer.parseInt(uid));
            listener.onPlayAudioSuccess(Integer.parseInt(uid));
        }
        playAudioInternal(Integer.parseInt(uid));
    }

    @Override
    public String getStreamName(int index, int streamIndex) {
        //暂不实现获取streamName
        return "";
    }
}
