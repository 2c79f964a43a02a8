/*
 * RTC player in which a user's primary stream can be swapped for an alternate of the same user:
 * index 0 for 2 or 4, index 1 for 3. playVideo, playAVClose and isVideoPlaying find the alternate
 * with getAlternateStreamId and split audio and video between the two streams. convertMediaModel
 * merges the two models' audio and video flags. Publish results subscribe to alternates or begin
 * playing them. Unpublish results restore the primary from its stored model. pendingState records
 * the latest alternate index set for stream 0. Listeners receive getSubscribeId of the key rather
 * than the stream key, except for ready-to-play.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.text.TextUtils;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.livecore.wrapper.model.LPRTCDownStreamStatus;
import com.baijiayun.livecore.wrapper.model.LPRTCStreamModel;
import com.baijiayun.livecore.wrapper.model.LPRTCUserAction;

public class LPRTCPlayerReplaceImpl extends RtcPlayerBaseImpl {
    /**
     * -1 means none. onPublishResult sets it to 2 or 4 and dispatchUnPublishResult resets it.
     * While it is set, index-0 lookups redirect to that index even before a stream model exists.
     */
    private int pendingState = -1;

    LPRTCPlayerReplaceImpl(BJYRtcEngine rtcEngine, LPSDKContext context) {
        super(rtcEngine, context);
    }

    @Override
    void onPublishResult(int publishState, String publishPath) {
        super.onPublishResult(publishState, publishPath);
        // publishState is used as the stream index when keys are built with buildStreamId.
        switch (publishState) {
            case 0:
            case 1:
                // Primary streams 0 and 1 only announce that media is ready.
                notifyMediaReady(buildStreamId(publishPath, publishState));
                break;
            case 2:
                if (isBaseVideoPlaying(buildStreamId(publishPath, 0))
                        || isSubscribingOrPlaying(buildStreamId(publishPath, 0))) {//如果之前视频已经存在，则立即开始订阅，否则需要等用户发布了视频才订阅
                    // When no stream model exists after subscribing, the early return also skips
                    // setting pendingState to 2.
                    rtcEngine.subscribe(publishPath, true, true, publishState);
                    LPRTCStreamModel model = streamModels.get(buildStreamId(publishPath, publishState));
                    if (model == null) return;
                    // The queued PLAY_VIDEO is what isSubscribingOrPlaying later detects at the
                    // head of the queue.
                    model.actionQueue.offer(LPRTCUserAction.PLAY_VIDEO);
                }
                // Set even when nothing was subscribed, so later stream-0 lookups already point at
                // stream 2.
                pendingState = 2;
                break;
            case 3:
                if (isBaseVideoPlaying(buildStreamId(publishPath, 1))) {//如果之前视频已经存在，则立即开始订阅，否则需要等用户发布了视频才订阅
                    // For stream 3, no action is queued and pendingState stays as it was.
                    rtcEngine.subscribe(publishPath, true, true, publishState);
                }
                break;
            case 4: {
                LPRTCStreamModel model = streamModels.get(buildStreamId(publishPath, publishState));
                // Stream 4 is played only when its stream model is already present; otherwise
                // pendingState is not changed.
                if (model == null) return;
                pendingState = 4;
                // Goes through this class's playVideo override with the view stored under
                // publishPath.
                playVideo(publishPath, videoViews.get(publishPath));
                break;
            }
        }
    }

    @Override
    protected void onMediaSubscribe(LPMediaModel lpMediaModel) {
        String key = buildStreamId(lpMediaModel.getUser().getUserId(), 0);
        playAVClose(lpMediaModel.getMediaId());
        // Both the incoming media id and the user's stream 0 are closed before replay, so no
        // earlier stream keeps playing.
        playAVClose(key);
        if (lpMediaModel.isAudioOn() || lpMediaModel.isVideoOn()) {
            // The override may redirect this to an alternate of stream 0.
            playVideo(key, videoViews.get(key));
        }
    }

    private boolean isSubscribingOrPlaying(String publishPath) {
        LPRTCStreamModel model = streamModels.get(publishPath);
        if (model == null) return false;
        if (model.status == LPRTCDownStreamStatus.SUBSCRIBING) {
            return true;
        }
        if (model.actionQueue != null) {
            // Only the head of the queue is checked, so a PLAY_VIDEO behind another action does
            // not count.
            return model.actionQueue.peek() == LPRTCUserAction.PLAY_VIDEO;
        }
        return false;
    }

    @Override
    void onFirstFrameAvailable(String publishPath, int reason) {
        super.onFirstFrameAvailable(publishPath, reason);
        switch (reason) {
            // Ready-to-play is reported only for first frames of alternates 4 and 2.
            case 4:
            case 2:
                notifyReadyToPlay(publishPath);
                break;
        }
    }

    @Override
    void onRemoteVideoAvailable(String streamId, int streamType) {
        super.onRemoteVideoAvailable(streamId, streamType);
        String key = buildStreamId(streamId, streamType);
        switch (streamType) {
            case 2:
                // The view is looked up under the raw streamId, not the built key.
                playVideo(key, videoViews.get(streamId));
                break;
            case 3:
                String miniUserStreamId = buildStreamId(streamId, 1);
                if (isBaseVideoPlaying(miniUserStreamId)) {
                    // The view is read before playAVClose; then stream 3's video goes into stream
                    // 1's view and stream 1 keeps only audio.
                    LPVideoView view = videoViews.get(miniUserStreamId);

                    playAVClose(miniUserStreamId);
                    playVideo(key, view);
                    playAudio(miniUserStreamId);
                }
                break;
        }
    }

    @Override
    void dispatchUnPublishResult(int publishState, String publishPath) {
        super.dispatchUnPublishResult(publishState, publishPath);
        String key = buildStreamId(publishPath, publishState);
        // Cleared before any lookups, so getAlternateStreamId falls back to checking streamModels.
        pendingState = -1;
        switch (publishState) {
            case 2:
            case 4: {
                // When alternate 2 or 4 goes away, stream 0 is restored from its stored model:
                // video if on, otherwise audio only. Nothing happens when no model is stored.
                String userKey = buildStreamId(publishPath, 0);
                LPMediaModel preUserModel = userMediaModels.get(userKey);
                if (preUserModel == null) return;

                playAVClose(userKey);
                if (preUserModel.videoOn) {
                    playVideo(userKey, videoViews.get(key));
                } else if (preUserModel.audioOn) {
                    playAudio(userKey);
                }
                break;
            }
            case 3: {
                // Same restore for stream 1 after alternate 3 goes away.
                String userKey = buildStreamId(publishPath, 1);
                LPMediaModel preUserModel = userMediaModels.get(userKey);
                if (preUserModel == null) return;

                playAVClose(userKey);
                if (preUserModel.videoOn) {
                    // The view comes from the unpublished stream's key, so the primary takes over
                    // the view the alternate used.
                    playVideo(userKey, videoViews.get(key));
                } else if (preUserModel.audioOn) {
                    playAudio(userKey);
                }
                break;
            }
        }
    }

    // 忽略清晰度参数
    @Override
    public void playVideo(String mediaKey, LPVideoView view, LPConstants.VideoDefinition vd) {
        playVideo(mediaKey, view);
    }

    @Override
    boolean isMediaAllowed(LPMediaModel lpMediaModel) {
        // Cameras are always allowed; ExtScreenShare only when no stream-1 model exists;
        // MainScreenShare and Media only when stream 0 has no stored model or its video is off;
        // any other type is refused.
        if (lpMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.ExtCamera || lpMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
            return true;
        } else if (lpMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.ExtScreenShare) {
            String userKey = buildStreamId(lpMediaModel.getUser().getUserId(), 1);
            //对应流已存在时不拉取
            return !streamModels.containsKey(userKey);
        } else if (lpMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare || lpMediaModel.getMediaSourceType() == LPConstants.MediaSourceType.Media) {
            String userKey = buildStreamId(lpMediaModel.getUser().getUserId(), 0);
            //主流视频未开启时才允许拉取
            if (userMediaModels.containsKey(userKey)) {
                LPMediaModel mediaModel = userMediaModels.get(userKey);
                return !mediaModel.videoOn;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    LPMediaModel convertMediaModel(LPMediaModel targetModel) {
        LPMediaModel mainModel, miniModel;
        String userId = targetModel.getUser().getUserId();
        //媒体判断逻辑：两条流媒体不同的情况下，开或权限处理，任意部分开启则算作开启。音视频区分看待
        switch (targetModel.getMediaSourceType()) {
            case MainScreenShare:
            case Media:
                // MainScreenShare and Media pair with the user's stream 0 as the main model, and
                // ExtScreenShare with stream 1.
                mainModel = userMediaModels.get(buildStreamId(userId, 0));
                miniModel = targetModel;
                break;
            case ExtScreenShare:
                mainModel = userMediaModels.get(buildStreamId(userId, 1));
                miniModel = targetModel;
                break;
            case ExtCamera:
                mainModel = targetModel;
                miniModel = userMediaModels.get(buildStreamId(userId, 3));
                break;
            case MainCamera:
                mainModel = targetModel;
                miniModel = userMediaModels.get(buildStreamId(userId, 2));
                // MainCamera uses stream 2 as its partner and falls back to stream 4.
                if (miniModel == null) {
                    miniModel = userMediaModels.get(buildStreamId(userId, 4));
                }
                break;
            default:
                mainModel = miniModel = null;
        }
        // Without both halves, the target object itself is returned unchanged.
        if (mainModel == null || miniModel == null) return targetModel;

        // A new model copies the target's identity and publish fields, and only the audio and
        // video flags are combined.
        LPMediaModel bjyMediaModel = new LPMediaModel();
        bjyMediaModel.user = targetModel.user;
        bjyMediaModel.classId = targetModel.classId;
        bjyMediaModel.userId = targetModel.userId;
        bjyMediaModel.messageType = targetModel.messageType;
        bjyMediaModel.isScreenShare = targetModel.isScreenShare;
        bjyMediaModel.keepAlive = targetModel.keepAlive;
        bjyMediaModel.link_type = targetModel.link_type;

        bjyMediaModel.publishServer = targetModel.publishServer;
        bjyMediaModel.publishIndex = targetModel.publishIndex;

        // Example: main audioOn true and videoOn false, mini audioOn false and videoOn true, gives
        // a merged model with both on.
        bjyMediaModel.audioOn = mainModel.audioOn || miniModel.audioOn;
        bjyMediaModel.videoOn = mainModel.videoOn || miniModel.videoOn;
        bjyMediaModel.mediaId = targetModel.mediaId;
        return bjyMediaModel;
    }

    @Override
    public void playVideo(String mediaKey, LPVideoView lpVideoView) {
        // Example: stream 0 with pendingState 2 and a stored stream-2 model with video on plays
        // audio from stream 0 and stream 2's video in the view.
        String miniStreamId = getAlternateStreamId(mediaKey);
        if (TextUtils.isEmpty(miniStreamId)) {
            super.playVideo(mediaKey, lpVideoView);
        } else {
            LPMediaModel mediaModel = userMediaModels.get(miniStreamId);
            // A missing alternate model, or one with audio and video both off, falls back to
            // playing the primary as requested.
            if (mediaModel != null) {//备用流开启视频时播放其视频，否则只播放其音频
                if (mediaModel.videoOn) {
                    super.playAudio(mediaKey);
                    super.playVideo(miniStreamId, lpVideoView);
                } else if (mediaModel.audioOn) {
                    super.playAudio(miniStreamId);
                    super.playVideo(mediaKey, lpVideoView);
                } else {
                    super.playVideo(mediaKey, lpVideoView);
                }
            } else {
                super.playVideo(mediaKey, lpVideoView);
            }
        }
    }

    @Override
    public void playAVClose(String mediaKey) {
        String miniStreamId = getAlternateStreamId(mediaKey);
        if (TextUtils.isEmpty(miniStreamId)) {
            super.playAVClose(mediaKey);
        } else {
            // Closes the alternate and then the primary directly, bypassing the base playAVClose.
            closeStream(miniStreamId);
            closeStream(mediaKey);
        }
    }

    private boolean isBaseVideoPlaying(String streamId) {
        // Checks only the exact stream, without the alternate redirect of isVideoPlaying below.
        return super.isVideoPlaying(streamId);
    }

    @Override
    public boolean isVideoPlaying(String key) {
        // True if the primary or its alternate is playing video.
        if (super.isVideoPlaying(key)) return true;
        String alternateId = getAlternateStreamId(key);
        if (TextUtils.isEmpty(alternateId)) return false;
        return super.isVideoPlaying(alternateId);
    }

    // 0 号流依次查找 2、4 号流，1 号流查找 3 号流
    private String getAlternateStreamId(String mediaKey) {
        // For index 0, pendingState wins over the stream models and 2 is tried before 4; index 1
        // uses 3 only; any other index gets null.
        String userId = getSubscribeId(mediaKey);
        int state = getStreamIndex(mediaKey);
        if (state == 0) {
            if (pendingState != -1) {
                return buildStreamId(userId, pendingState);
            }
            String outMediaKey = buildStreamId(userId, 2);
            String screenMediaKey = buildStreamId(userId, 4);
            if (streamModels.containsKey(outMediaKey)) {
                return outMediaKey;
            } else if (streamModels.containsKey(screenMediaKey)) {
                return screenMediaKey;
            }
        } else if (state == 1) {
            String inMediaKey = buildStreamId(userId, 3);
            if (streamModels.containsKey(inMediaKey)) {
                return inMediaKey;
            }
        }
        return null;
    }

    @Override
    void notifyReadyToPlay(String mediaKey) {
        for (LPPlayerListener listener : playerListeners) {
            // The key is passed unchanged here, unlike the three methods below, so listeners see
            // two id forms.
            listener.onReadyToPlay(mediaKey);
        }
    }

    @Override
    void notifyPlayVideoSuccess(String mediaKey) {
        // The key is turned into getSubscribeId, so a primary and its alternate can be reported
        // under the same id.
        String userId = getSubscribeId(mediaKey);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(userId);
        }
    }

    @Override
    void notifyPlayAudioSuccess(String mediaKey) {
        String userId = getSubscribeId(mediaKey);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(userId);
        }
    }

    @Override
    void notifyPlayClose(String mediaKey) {
        String userId = getSubscribeId(mediaKey);
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(userId);
        }
    }

    @Override
    public void release() {
        // The base release runs first, then the engine reference is dropped.
        super.release();
        rtcEngine=null;
    }
}
