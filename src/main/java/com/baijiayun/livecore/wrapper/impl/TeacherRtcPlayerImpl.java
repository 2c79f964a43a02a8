/*
 * Specializes the RTC player for streams whose user is a teacher in userMediaModels. Engine
 * callbacks and playVideo for teacher streams go straight to the base-class handlers, and all
 * other streams go to the parent's versions. Teacher media are always allowed, never passed to the
 * parent's onMediaSubscribe, and published without conversion. Each notification goes directly to
 * every registered player listener.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

class TeacherRtcPlayerImpl extends LPRTCPlayerReplaceImpl {

    TeacherRtcPlayerImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        super(rtcEngine, sdkContext);
    }

    @Override
    void onPublishResult(int index, String streamIdBeforeIndex) {
        // For a teacher stream, the media model is published right after the publish result,
        // without waiting for a media change.
        String streamId = buildStreamId(streamIdBeforeIndex, index);
        if (isTeacherStream(streamId)) {
            handlePublishResult(streamIdBeforeIndex, index);
            notifyMediaReady(streamId);
        } else {
            super.onPublishResult(index, streamIdBeforeIndex);
        }
    }

    @Override
    void onFirstFrameAvailable(String streamIdBeforeIndex, int index) {
        if (isTeacherStream(buildStreamId(streamIdBeforeIndex, index))) {
            handleFirstFrame(streamIdBeforeIndex, index);
        } else {
            super.onFirstFrameAvailable(streamIdBeforeIndex, index);
        }
    }

    @Override
    void onRemoteVideoAvailable(String streamIdBeforeIndex, int index) {
        if (isTeacherStream(buildStreamId(streamIdBeforeIndex, index))) {
            handleRemoteVideo(streamIdBeforeIndex, index);
        } else {
            super.onRemoteVideoAvailable(streamIdBeforeIndex, index);
        }
    }

    @Override
    void dispatchUnPublishResult(int index, String streamIdBeforeIndex) {
        if (isTeacherStream(buildStreamId(streamIdBeforeIndex, index))) {
            handleUnPublishResult(streamIdBeforeIndex, index);
        } else {
            super.dispatchUnPublishResult(index, streamIdBeforeIndex);
        }
    }

    @Override
    protected void onMediaSubscribe(LPMediaModel mediaModel) {
        // Teacher media never go through the parent's subscription step.
        if (mediaModel.getUser().getType() != LPConstants.LPUserType.Teacher) {
            super.onMediaSubscribe(mediaModel);
        }
    }

    @Override
    public void playVideo(String userId, LPVideoView videoSEI) {
        if (isTeacherStream(userId)) {
            doPlayVideo(userId, videoSEI);
        } else {
            // Non-teacher ids are first converted to the subscribe id; for example, "abc0_1"
            // becomes "abc1".
            super.playVideo(getSubscribeId(userId), videoSEI);
        }
    }

    @Override
    public void playVideo(String userId, LPVideoView videoSEI, LPConstants.VideoDefinition videoDefinition) {
        playVideo(userId, videoSEI);
    }

    @Override
    public void playAVClose(String userId) {
        // Always goes through closeStream; "-1" is not routed to stopMixStream here and only acts
        // if a model exists under that id.
        closeStream(userId);
    }

    private boolean isTeacherStream(String userId) {
        // Ids missing from userMediaModels count as non-teacher.
        return userMediaModels.get(userId) != null && userMediaModels.get(userId).getUser().getType() == LPConstants.LPUserType.Teacher;
    }

    @Override
    public boolean isVideoPlaying(String userId) {
        if (isTeacherStream(userId)) {
            // Teacher streams read the stream model directly instead of using the parent's
            // version.
            return streamModels.containsKey(userId) && streamModels.get(userId).isVideoPlaying;
        } else {
            return super.isVideoPlaying(userId);
        }
    }

    @Override
    boolean isMediaAllowed(LPMediaModel mediaModel) {
        if (isTeacherStream(mediaModel.getMediaId())) {
            return true;
        } else {
            return super.isMediaAllowed(mediaModel);
        }
    }

    @Override
    void notifyReadyToPlay(String userId) {
        // Each notify override here loops over playerListeners and calls the matching callback
        // with the id unchanged.
        for (LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(userId);
        }
    }

    @Override
    void notifyPlayVideoSuccess(String userId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(userId);
        }
    }

    @Override
    void notifyPlayAudioSuccess(String userId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(userId);
        }
    }

    @Override
    void notifyPlayClose(String userId) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(userId);
        }
    }

    @Override
    LPMediaModel convertMediaModel(LPMediaModel source) {
        // Returns the incoming model unchanged.
        return source;
    }

}
