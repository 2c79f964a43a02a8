/*
 * Drives remote playback of RTC streams through an engine. It keeps one LPRTCStreamModel per
 * stream id, and each model holds a queue of pending user actions. Public calls such as playAudio,
 * playVideo and playAVClose act at once when the stream state allows it, or else queue an action.
 * Engine callbacks for publish, subscribe, remote audio or video, unsubscribe and unpublish update
 * the state and then pop the next queued action through playNextAction. The id "-1" goes to a
 * separate mixed stream pulled over RTMP, and video canvases are cached per stream id until they
 * are disposed.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.text.TextUtils;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.iPlayer.SurfaceRenderView;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPVideoSizeModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;
import com.baijiayun.livecore.wrapper.model.LPRTCDownStreamStatus;
import com.baijiayun.livecore.wrapper.model.LPRTCStreamModel;
import com.baijiayun.livecore.wrapper.model.LPRTCUserAction;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

abstract class RtcPlayerBaseImpl extends LPPlayerBase {
    protected final String TAG = RtcPlayerBaseImpl.class.getSimpleName();
    /**
     * Set while the "-1" mix stream is playing; onUserMediaChanged then skips onMediaSubscribe.
     */
    protected boolean mixStreamActive = false;
    BJYRtcEngine rtcEngine;
    /**
     * Keyed by stream id, which is a user id with "_" and the stream index appended when the index
     * is above 0 (see buildStreamId); holds state, availability flags and the action queue for
     * each stream.
     */
    ConcurrentHashMap<String, LPRTCStreamModel> streamModels;
    /**
     * One canvas per stream id, created lazily in attachVideoCanvas and reused until it is
     * disposed on unsubscribe, unpublish or release.
     */
    private ConcurrentHashMap<String, BJYRtcEngine.BJYVideoCanvas> videoCanvases;

    static final int STATE_IDLE = 0;
    static final int STATE_PUBLISHED = 1;
    static final int STATE_SUBSCRIBING = 2;
    static final int STATE_SUBSCRIBED = 3;
    static final int STATE_UNSUBSCRIBING = 4;

    RtcPlayerBaseImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        super(sdkContext);
        this.rtcEngine = rtcEngine;
        streamModels = new ConcurrentHashMap<>();
        videoCanvases = new ConcurrentHashMap<>();
    }

    /**
     * 播放音频
     *
     * @param userId : userId
     */
    @Override
    public void playAudio(String userId) {
        LPLogger.d(TAG, "playAudio......uid=" + userId);

        // "-1" is the mix stream and never touches streamModels.
        if (userId.equals("-1")) {
            playMixStream(null, true);
            return;
        }

        LPRTCStreamModel streamModel = streamModels.get(userId);
        // For an unknown stream nothing is queued, so audio requested before publish is dropped,
        // while doPlayVideo creates a model for video.
        if (streamModel == null) {
            return;
        }

        // Only PUBLISHED subscribes now and UNSUBSCRIBING defers the request; any other state
        // ignores it.
        switch (streamModel.status) {
            case PUBLISHED: {
                // Same subscribe call as playVideo except that the third argument is false.
                rtcEngine.subscribe(getSubscribeId(userId), true, false, getStreamIndex(userId));
                streamModel.isAudioPlaying = true;
                streamModel.status = LPRTCDownStreamStatus.SUBSCRIBING_AUDIO;
                break;
            }
            case UNSUBSCRIBING:
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_AUDIO);
                break;
        }
    }

    /**
     * Synchronized on this instance. PLAY_CLOSE replaces the whole queue, PLAY_VIDEO drops a
     * pending PLAY_AUDIO, and no action is queued twice. Example: [PLAY_AUDIO] plus PLAY_VIDEO
     * gives [PLAY_VIDEO], and [PLAY_VIDEO] plus PLAY_CLOSE gives [PLAY_CLOSE].
     */
    private synchronized void enqueueAction(Queue<LPRTCUserAction> actionQueue, LPRTCUserAction userAction) {
        if (userAction == null || actionQueue == null) {
            return;
        }

        if (userAction == LPRTCUserAction.PLAY_CLOSE) {
            actionQueue.clear();
            actionQueue.offer(userAction);
        } else if (userAction == LPRTCUserAction.PLAY_VIDEO) {
            actionQueue.remove(LPRTCUserAction.PLAY_AUDIO);
            if (!actionQueue.contains(userAction)) {
                actionQueue.offer(userAction);
            }
        } else if (!actionQueue.contains(userAction)) {
            actionQueue.offer(userAction);
        }
    }

    /**
     * 播放视频
     *
     * @param userId   : userId
     * @param videoSEI : video holder
     */
    @Override
    public void playVideo(String userId, LPVideoView videoSEI) {
        if (userId.equals("-1")) {
            playMixStream(videoSEI, false);
            return;
        }
        doPlayVideo(userId, videoSEI);
    }

    /**
     * Shared by playVideo and handleRemoteVideo; the view is stored in videoViews first so that a
     * later callback can attach it.
     */
    void doPlayVideo(String userId, LPVideoView videoSEI) {
        // A null view returns before anything is stored, so handleRemoteVideo with no remembered
        // view stops here.
        if (videoSEI == null) {
            return;
        }
        videoViews.put(userId, videoSEI);
        LPRTCStreamModel streamModel = streamModels.get(userId);
        // Video asked for before publish gets a fresh model with PLAY_VIDEO queued;
        // handlePublishResult later reuses that model and pops PLAY_VIDEO through playNextAction.
        if (streamModel == null) {
            LPRTCStreamModel model = new LPRTCStreamModel();
            enqueueAction(model.actionQueue, LPRTCUserAction.PLAY_VIDEO);
            streamModels.put(userId, model);
            return;
        }

        LPLogger.d(TAG, "playVideo......uid=" + userId + " stat:" + streamModel.status.name());

        switch (streamModel.status) {
            case PUBLISHED: {
                // PLAY_VIDEO is also queued so that handleRemoteVideo, once the publisher's video
                // arrives, re-enters here and attaches the canvas.
                rtcEngine.subscribe(getSubscribeId(userId), true, true, getStreamIndex(userId));
                streamModel.status = LPRTCDownStreamStatus.SUBSCRIBING;
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_VIDEO);
                break;
            }
            // The queue becomes [PLAY_CLOSE, PLAY_VIDEO]. handleSubscribeResult pops the close and
            // unsubscribes, then handleUnsubscribeResult returns the state to PUBLISHED and pops
            // PLAY_VIDEO, which subscribes again with video.
            case SUBSCRIBING_AUDIO://当正在订阅音频时，执行stop，然后从播放视频
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_CLOSE);
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_VIDEO);
                break;
            case UNSUBSCRIBING:
            case SUBSCRIBING:
                // Clearing drops any pending close or audio, so only the video request is left.
                streamModel.actionQueue.clear();
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_VIDEO);
                break;
            case SUBSCRIBED:
                // Attaches only when the publisher's video has arrived and is not yet shown;
                // otherwise it waits for handleRemoteVideo to pop PLAY_VIDEO.
                if (streamModel.publisherVideoAvailable && !streamModel.isVideoPlaying) {
                    attachVideoCanvas(userId);
                } else {
                    enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_VIDEO);
                }
                break;
        }
    }

    @Override
    public void playVideo(String userId, LPVideoView videoSEI, LPConstants.VideoDefinition videoDefinition) {
        playVideo(userId, videoSEI);
    }

    /**
     * Needs a remembered view and an entry in streamModels for userId.
     */
    private void attachVideoCanvas(String userId) {
        LPVideoView videoSEI = videoViews.get(userId);
        if (videoSEI == null) {
            return;
        }
        BJYRtcEngine.BJYVideoCanvas videoCanvas;
        if (!videoCanvases.containsKey(userId)) {
            // A screen canvas is requested when the room's webRTCType is 2 or the view prefers
            // SURFACE_VIEW.
            boolean createScreenCanvas = sdkContext.getRoomInfo().webRTCType == 2 || videoSEI.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW;
            videoCanvas = rtcEngine.createVideoCanvas(createScreenCanvas);
            videoCanvases.put(userId, videoCanvas);
        } else {
            videoCanvas = videoCanvases.get(userId);
        }
        // 流序号为0或1时按视图比例设置渲染模式，其余使用fit
        Objects.requireNonNull(videoCanvas);
        // Example: "u0" and "u0_1" follow the view's aspect ratio, and "u0_2" is always fit.
        if (getStreamIndex(userId) == 0 || getStreamIndex(userId) == 1) {
            videoCanvas.setRenderMode(videoSEI.getAspectRatio() == LPConstants.LPAspectRatio.Fit
                    ? BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit
                    : BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill);
        } else {
            videoCanvas.setRenderMode(BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit);
        }

        videoSEI.setHolderView(videoCanvas.getCanvas());
        // Plays under the subscribe id, so "u0_1" is played as "u1" with index 1.
        rtcEngine.play(getSubscribeId(userId), videoCanvas, getStreamIndex(userId));
        streamModels.get(userId).isVideoPlaying = true;
        notifyPlayVideoSuccess(userId);
    }

    /**
     * 关闭视频里音频
     *
     * @param userId userId
     */
    @Override
    public void playAVClose(String userId) {
        if (userId.equals("-1")) {
            stopMixStream();
            return;
        }
        closeStream(userId);
    }

    /**
     * Works on one stream id only; callers handle the "-1" mix stream.
     */
    protected final void closeStream(String userId) {
        LPRTCStreamModel streamModel = streamModels.get(userId);
        if (streamModel == null) {
            return;
        }

        LPLogger.d(TAG, "playAVClose......uid=" + userId + " stat:" + streamModel.status.name());

        // 按状态的序号分别处理
        switch (streamModel.status.ordinal()) {
            case 3:
            case 2: {
                // PLAY_CLOSE clears the queue, and handleSubscribeResult does the actual
                // unsubscribe when it finds it at the head.
                enqueueAction(streamModel.actionQueue, LPRTCUserAction.PLAY_CLOSE);
                streamModel.isVideoPlaying = false;
                streamModel.isAudioPlaying = false;
                break;
            }
            // Only the flags are reset; no engine call is made.
            case 1: {
                streamModel.isVideoPlaying = false;
                streamModel.isAudioPlaying = false;
                break;
            }
            case 4: {//这时直接调用unsubscribe
                rtcEngine.unsubscribe(getSubscribeId(userId), getStreamIndex(userId));
                streamModel.isVideoPlaying = false;
                streamModel.isAudioPlaying = false;
                // UNSUBSCRIBING lets handleUnsubscribeResult move the status back to PUBLISHED.
                streamModel.status = LPRTCDownStreamStatus.UNSUBSCRIBING;
                break;
            }
            default:
                break;
        }
    }

    @Override
    void onUserMediaChanged(LPMediaModel mediaModel) {
        if (mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.Media && !mixStreamActive) {
            onMediaSubscribe(mediaModel);
        }

        if (!isMediaAllowed(mediaModel)) {
            return;
        }

        // With audio or video on, the stored model from userMediaModels is published; with both
        // off, the incoming model is converted and published even if it is not stored.
        if (mediaModel.videoOn || mediaModel.audioOn) {
            // fire now
            notifyMediaReady(mediaModel.getMediaId());
        } else {
            this.sdkContext.getMediaVM().getMediaPublishSubject().onNext(convertMediaModel(mediaModel));
        }
    }

    /**
     * Override point; its argument order is the reverse of handlePublishResult.
     */
    void onPublishResult(int index, String streamIdBeforeIndex) {
        handlePublishResult(streamIdBeforeIndex, index);
    }

    void handlePublishResult(String streamIdBeforeIndex, int index) {
        LPLogger.d(TAG, "onPublishResult......uid=" + streamIdBeforeIndex + "_" + index);

        String streamId = buildStreamId(streamIdBeforeIndex, index);
        // An existing model is reused so that actions queued before publish, such as PLAY_VIDEO
        // from doPlayVideo, are kept.
        LPRTCStreamModel streamModel = streamModels.get(streamId);
        if (streamModel == null) {
            streamModel = new LPRTCStreamModel();
        }
        streamModel.status = LPRTCDownStreamStatus.PUBLISHED;
        streamModels.put(streamId, streamModel);

        // Runs at most one queued action; later ones wait for further callbacks.
        playNextAction(buildStreamId(streamIdBeforeIndex, index));
    }

    void handleSubscribeResult(String streamIdBeforeIndex, int index) {

        LPLogger.d(TAG, "onSubscribeResult......uid=" + streamIdBeforeIndex + "_" + index);

        String streamId = buildStreamId(streamIdBeforeIndex, index);
        LPRTCStreamModel streamModel = streamModels.get(streamId);
        if (streamModel == null) {
            return;
        }

        // Other queued actions are not run here; they wait for the remote audio or video
        // callbacks.
        streamModel.status = LPRTCDownStreamStatus.SUBSCRIBED;
        if (streamModel.actionQueue.peek() == LPRTCUserAction.PLAY_CLOSE) {
            streamModel.actionQueue.poll();
            // Unsubscribes with the raw id and index that the callback reported.
            rtcEngine.unsubscribe(streamIdBeforeIndex, index);
            streamModel.status = LPRTCDownStreamStatus.UNSUBSCRIBING;
        }
    }

    void onFirstFrameAvailable(String streamIdBeforeIndex, int index) {
        handleFirstFrame(streamIdBeforeIndex, index);
    }

    void handleFirstFrame(String streamIdBeforeIndex, int index) {
        // Checked before buildStreamId, because buildStreamId would turn "-1" into "-0".
        if ("-1".equals(streamIdBeforeIndex)) {
            notifyReadyToPlay("-1");
            return;
        }
        notifyReadyToPlay(buildStreamId(streamIdBeforeIndex, index));
    }

    void onRemoteVideoAvailable(String streamIdBeforeIndex, int index) {
        handleRemoteVideo(streamIdBeforeIndex, index);
    }

    void handleRemoteVideo(String streamIdBeforeIndex, int index) {
        LPLogger.d(TAG, "onRemoteVideoAvailable......uid=" + streamIdBeforeIndex + "_" + index);

        String streamId = buildStreamId(streamIdBeforeIndex, index);
        if (streamModels.get(streamId) == null) {
            return;
        }

        // The flag is set first so that doPlayVideo's SUBSCRIBED branch sees video as available
        // and attaches.
        streamModels.get(streamId).publisherVideoAvailable = true;
        // PLAY_VIDEO at the head runs doPlayVideo directly with the remembered view; any other
        // head goes through playNextAction.
        if (streamModels.get(streamId).actionQueue.peek() == LPRTCUserAction.PLAY_VIDEO) {
            streamModels.get(streamId).actionQueue.poll();
            doPlayVideo(streamId, videoViews.get(streamId));
        } else {
            playNextAction(streamId);
        }
    }

    void onRemoteAudioAvailable(String streamIdBeforeIndex, int index) {
        LPLogger.d(TAG, "onRemoteAudioAvailable......uid=" + streamIdBeforeIndex + "_" + index);

        String streamId = buildStreamId(streamIdBeforeIndex, index);
        if (streamModels.get(streamId) == null) {
            return;
        }

        streamModels.get(streamId).publisherAudioAvailable = true;
        notifyPlayAudioSuccess(streamId);
        playNextAction(streamId);
    }

    /**
     * Callers must first check that a model exists for userId. Actions dispatch through the public
     * methods, so subclass overrides of playAudio, playVideo or playAVClose apply.
     */
    protected void playNextAction(String userId) {
        LPRTCUserAction userAction = streamModels.get(userId).actionQueue.poll();
        if (userAction == null) {
            return;
        }

        switch (userAction) {
            case PLAY_AUDIO:
                playAudio(userId);
                break;
            case PLAY_VIDEO:
                playVideo(userId, videoViews.get(userId));
                break;
            case PLAY_CLOSE:
                playAVClose(userId);
                break;
        }
    }

    void handleUnsubscribeResult(String streamIdBeforeIndex, int index) {
        LPLogger.d(TAG, "onUnsubscribeResult......uid=" + streamIdBeforeIndex + "_" + index);
        String streamId = buildStreamId(streamIdBeforeIndex, index);
        LPRTCStreamModel streamModel = streamModels.get(streamId);
        if (streamModel == null) {
            return;
        }

        // Only UNSUBSCRIBING goes back to PUBLISHED; other statuses are left as they are.
        switch (streamModel.status) {
            case UNSUBSCRIBING:
                streamModel.status = LPRTCDownStreamStatus.PUBLISHED;
                break;
        }

        // Disposing here makes attachVideoCanvas build a new canvas on the next subscription.
        BJYRtcEngine.BJYVideoCanvas videoCanvas = videoCanvases.remove(streamId);
        if (videoCanvas != null) {
            videoCanvas.dispose();
        }
        playNextAction(streamId);
    }

    void dispatchUnPublishResult(int index, String streamIdBeforeIndex) {
        handleUnPublishResult(streamIdBeforeIndex, index);
    }

    void handleUnPublishResult(String streamIdBeforeIndex, int index) {
        LPLogger.d(TAG, "onUnPublishResult......uid=" + streamIdBeforeIndex + "_" + index);

        // Removing the model drops its queued actions; a later playVideo starts over with a new
        // model.
        String streamId = buildStreamId(streamIdBeforeIndex, index);
        streamModels.remove(streamId);
        BJYRtcEngine.BJYVideoCanvas videoCanvas = videoCanvases.remove(streamId);
        if (videoCanvas != null) {
            videoCanvas.dispose();
        }
    }

    /**
     * Does nothing for ids absent from userMediaModels.
     */
    void notifyMediaReady(String mediaId) {
        LPMediaModel mediaModel = userMediaModels.get(mediaId);
        if (mediaModel == null) {
            return;
        }

        this.sdkContext.getMediaVM().getMediaPublishSubject().onNext(convertMediaModel(mediaModel));
    }

    protected abstract void onMediaSubscribe(LPMediaModel mediaModel);

    abstract boolean isMediaAllowed(LPMediaModel mediaModel);

    abstract LPMediaModel convertMediaModel(LPMediaModel source);

    @Override
    public void enableSpeakerPhone(boolean enable) {
        rtcEngine.enableSpeakerphone(enable);
    }

    @Override
    public void mute() {
        rtcEngine.muteAllRemoteAudio(true);
    }

    @Override
    public void unMute() {
        rtcEngine.muteAllRemoteAudio(false);
    }

    @Override
    public boolean isVideoPlaying(String userId) {
        // False when no model exists for userId, as in the next two checks.
        return streamModels.containsKey(userId) && streamModels.get(userId).isVideoPlaying;
    }

    @Override
    public boolean isRemoteVideoAvailable(String userId) {
        return streamModels.containsKey(userId) && streamModels.get(userId).publisherVideoAvailable;
    }

    @Override
    public boolean isRemoteAudioAvailable(String userId) {
        return streamModels.containsKey(userId) && streamModels.get(userId).publisherAudioAvailable;
    }

    /**
     * Pulls the server-mixed stream for the room over RTMP from the first CDN entry, and returns
     * without playing when no CDN entry exists.
     */
    private void playMixStream(LPVideoView videoSEI, boolean isOnlyAudio) {
        Map.Entry<Integer, LPLoginModel.LPNetworkCDN> firstEntry = sdkContext.getMasterInfo().cdnDomains.firstEntry();
        if (firstEntry == null) {
            return;
        }
        String mixStreamPullUrl = "rtmp://"
                .concat(firstEntry.getValue().pull)
                .concat("/mgclient/")
                .concat(String.valueOf(sdkContext.getRoomInfo().roomId))
                .concat("-webrtc-mixstreams");

        // A SurfaceRenderView holder is created only when the view has none yet.
        if (videoSEI != null && videoSEI.holderView == null) {
            videoSEI.setHolderView(new SurfaceRenderView(sdkContext.getContext()));
            videoSEI.setZOrderMediaOverlay(false);
            rtcEngine.setDisplayMode(0);
        }

        // With webRTCType 2, all remote RTC audio is muted while the mix stream plays;
        // stopMixStream undoes this.
        if (sdkContext.getRoomInfo().webRTCType == 2) {
            rtcEngine.muteAllRemoteAudio(true);
        }

        if (isOnlyAudio) {
            // Audio-only passes a null view; the video branch needs videoSEI and its
            // SurfaceRenderView holder.
            rtcEngine.playAV("-1", mixStreamPullUrl, true, false, null, 0);
        } else {
            rtcEngine.playAV("-1", mixStreamPullUrl, true, true, (SurfaceRenderView) videoSEI.holderView, 0);
        }
        mixStreamActive = true;
        LPLogger.d(TAG, "playVideo......uid=-1 addr=" + mixStreamPullUrl);
    }

    private void stopMixStream() {
        rtcEngine.playAVClose("-1", 0);
        if (sdkContext.getRoomInfo().webRTCType == 2) {
            rtcEngine.muteAllRemoteAudio(false);
        }
        mixStreamActive = false;
        LPLogger.d(TAG, "playClose......uid=-1");
    }

    @Override
    public void replay(String userId) {
        // Restarts playback by closing and playing again. Video is chosen when video is playing,
        // PLAY_VIDEO is next in the queue, or the user's media model has video on and a view is
        // registered; otherwise only audio restarts.
        if (videoViews != null && TextUtils.isEmpty(userId)) {
            return;
        }

        if (userId.equals("-1")) {
            return;
        }

        if (isVideoPlaying(userId)
                || (streamModels.containsKey(userId) && streamModels.get(userId).actionQueue.peek() == LPRTCUserAction.PLAY_VIDEO)
                || (userMediaModels.containsKey(userId) && userMediaModels.get(userId).videoOn && videoViews.containsKey(userId))) {
            // Read before playAVClose so that the same view is reused.
            LPVideoView seiListener = videoViews.get(userId);
            playAVClose(userId);
            playVideo(userId, seiListener);
        } else {
            playAVClose(userId);
            playAudio(userId);//只有音频时用这个
        }
    }

    @Override
    public void changeVideoDefinition(String userId, LPConstants.VideoDefinition videoDefinition) {

    }

    @Override
    public LPConstants.VideoDefinition getVideoDefinition(String userId) {
        return null;
    }

    /**
     * Turns a trailing "1" into "0" and appends the index when it is above 0. Example: ("abc1", 0)
     * gives "abc0", and ("abc1", 2) gives "abc0_2".
     */
    String buildStreamId(String userId, int index) {
        if (userId.endsWith("1")) {
            userId = userId.substring(0, userId.length() - 1).concat("0");
        }
        return index == 0 ? userId : userId.concat("_").concat(String.valueOf(index));
    }

    /**
     * Maps back to the engine id: indexes 1 and 3 use the id ending in "1". Example: "abc0_1"
     * gives "abc1", and "abc0_2" gives "abc0".
     */
    String getSubscribeId(String userId) {
        int index = getStreamIndex(userId);
        if (userId.contains("_")) {
            userId = userId.substring(0, userId.indexOf("_"));
        }
        return (index == 1 || index == 3) ? (userId.substring(0, userId.length() - 1).concat("1")) : userId;
    }

    int getStreamIndex(String userId) {
        // Parses the text after the first "_": "abc0_3" gives 3, and an id with no "_" gives 0; a
        // non-numeric suffix throws NumberFormatException.
        return userId.contains("_") ? Integer.parseInt(userId.substring(userId.indexOf("_") + 1)) : 0;
    }

    /**
     * Fixed results follow: an empty stream map and info, no size changes, link type UDP, and link
     * setters that return false.
     */
    @Override
    public ConcurrentHashMap<String, LPAVMediaModel> getChmUserStream() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public Map<Object, Object> getStreamInfo(int streamId) {
        return new HashMap<>();
    }

    @Override
    public Observable<LPVideoSizeModel> getObservableOfVideoSizeChange() {
        return Observable.empty();
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return LPConstants.LPLinkType.UDP;
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        return false;
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return Flowable.empty();
    }

    @Override
    public boolean setLinkTypeTcpWithCdn(String url) {
        return false;
    }

    @Override
    public boolean switchUdpDownLinkServer() {
        return false;
    }

    @Override
    public void release() {
        // Disposes every cached canvas. rtcEngine is null afterwards, so no method that calls the
        // engine may run after release.
        super.release();
        streamModels.clear();
        for (BJYRtcEngine.BJYVideoCanvas videoCanvas : videoCanvases.values()) {
            videoCanvas.dispose();
        }
        videoCanvases.clear();
        rtcEngine = null;
    }
}
