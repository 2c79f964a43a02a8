/*
 * Connects the engine interface that BaseAdapter defines to the Agora RtcEngine. initEngine
 * creates the engine and hooks up the raw-data plugin. joinRoom enters a channel as audience with
 * local capture off, and publish/unpublish switch the client role and local capture. Remote users
 * are named by a user id plus a session type, and Enums.convertToAgoraUid maps that pair to one
 * Agora uid before each per-stream call. initEngine must run first, because subscribe,
 * unsubscribe, startPreview, stopPreview, phoneStateChanged and setRtcEngineObserver use the
 * engine or its event handler without a null check.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.AgoraPeer;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.EventHandler.AgoraEventHandler;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.plugin.rawdata.MediaPreProcessing;
import io.agora.rtc.plugin.rawdata.MediaDataObserverPlugin;
import io.agora.rtc.plugin.rawdata.MediaDataVideoObserver;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a video observer on the raw-data plugin in initEngine and removed from it in
 * dispose.
 */
public class AgoraAdapter extends BaseAdapter implements MediaDataVideoObserver {

    private static final String TAG = "agorartc-Adapter";
    /**
     * Holds the value isAudioAttached had when a phone call began, so the mic can be put back when
     * the call ends.
     */
    private boolean mOldStatus = false;
    private static final String PRODUCT_APPID = "YOUR_AGORA_APP_ID";

    private RtcEngine mAgoraEngine = null;
    private String mAgoraAppId = PRODUCT_APPID;
    private AgoraEventHandler mAgoraEventHandler = null;

    /**
     * Stream ids kept by updateAGORemoteStream, with no duplicates; getRemoteStreamStatus answers
     * from this list alone.
     */
    private List<String> mRemoteVideoStreamsAgora = new ArrayList<>();

    /**
     * Encoder presets indexed by resolution level: 0 is 320x240, 1 is 640x480, 2 is 1280x720 and 3
     * is 1920x1080. All use 15 fps, adaptive orientation and a bitrate argument of -1.
     */
    private final List<VideoEncoderConfiguration> mVideoLevelInfos = new ArrayList<>();
    private MediaDataObserverPlugin mMediaDataObserverPlugin;

    private String screenshotFilePath = null;

    public AgoraAdapter(Context context) {
        super(context);

        mVideoLevelInfos.add(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x240, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        mVideoLevelInfos.add(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        mVideoLevelInfos.add(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        mVideoLevelInfos.add(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_1920x1080, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
    }
    
    /**
     * Clamps the level into the preset range, so -3 gives level 0 (320x240) and 7 gives level 3
     * (1920x1080). After dispose clears the list, the index would be -1;
     * changeVideoResolutionByLevel never gets here then, because dispose also nulls the engine.
     */
    private VideoEncoderConfiguration convertToAgoraVideoConfig(int videoResolution) {
        if(videoResolution<0)
            videoResolution = 0;
        if(videoResolution>=mVideoLevelInfos.size())
            videoResolution = mVideoLevelInfos.size() - 1;
        return mVideoLevelInfos.get(videoResolution);
    }

    public void updateAGORemoteStream(String streamId, int event){
        // Events other than add and remove are ignored, and repeating an add or a remove changes
        // nothing.
        if(Enums.BJYStreamEvent.BJY_STREAM_REMOVE == event && mRemoteVideoStreamsAgora.contains(streamId)) {
            mRemoteVideoStreamsAgora.remove(streamId);
        }
        else if(Enums.BJYStreamEvent.BJY_STREAM_ADD == event && !mRemoteVideoStreamsAgora.contains(streamId)) {
            mRemoteVideoStreamsAgora.add(streamId);
        }
    }

    private void reportError(BJYRtcErrors error){
        // With no observer set, the error is dropped without being logged.
        if(mRtcEventObserver != null) {
            Log.e(TAG, "[callback] reportError: " + error);
            mRtcEventObserver.onOccurError(error);
        }
    }

    @Override
    public boolean initEngine(Map<String, Object> configurations) {

        // The handler is created before the engine because RtcEngine.create takes it as the sink
        // for engine events.
        mAgoraEventHandler = new AgoraEventHandler(this);
        Log.i(TAG,"Default appid :" + mAgoraAppId);
        try {
            // An "appId" entry in the configuration replaces the default id before the engine is
            // created.
            Object appId = configurations.get("appId");
            if(appId != null) {
                mAgoraAppId = String.valueOf(appId);
            }
    
            Log.i(TAG,"Create RtcEngine with appid:" + mAgoraAppId);
            mAgoraEngine = RtcEngine.create(mContext, mAgoraAppId, mAgoraEventHandler);
            File externalFilesDir = mContext.getExternalFilesDir(null);
            // The SDK log file is set only when external storage gives a directory; otherwise the
            // engine keeps its default logging.
            if(externalFilesDir != null) {
                mAgoraEngine.setLogFile(externalFilesDir.getPath()+"/bjyLogFile/agora-sdk.log");
                mAgoraEngine.setLogFileSize(10240);
            }
        } catch (Exception e) {
            // Any failure in create or the log setup becomes an unchecked exception carrying the
            // stack trace, so this method never returns false.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        mAgoraEngine.setChannelProfile(1);

        mAgoraEngine.enableWebSdkInteroperability(true);

        // The plugin gets the preprocessing callback and the capture buffer before this adapter is
        // added as an observer. saveScreenshot later relies on this plugin, and dispose undoes the
        // observer and the buffers.
        mMediaDataObserverPlugin = MediaDataObserverPlugin.the();
        MediaPreProcessing.setCallback(mMediaDataObserverPlugin);
        MediaPreProcessing.setVideoCaptureByteBuffer(mMediaDataObserverPlugin.byteBufferCapture);
        mMediaDataObserverPlugin.addVideoObserver(this);

        // Starts with the same settings as level 0, so the encoder begins at 320x240 before any
        // level change.
        mAgoraEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x240, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        // 2: audience role
        if(mAgoraEngine.setClientRole(2) < 0) {
            Log.e(TAG, "Failed to set client role to audience");
        }

        Log.i(TAG, "initEngine done");

        return true;
    }

    @Override
    public void phoneStateChanged(boolean inCall) {
        Log.d(TAG, "Phone state:"+inCall);
        if(inCall) {
            mOldStatus = isAudioAttached;
            mAgoraEngine.enableLocalAudio(false);
            mAgoraEngine.muteAllRemoteAudioStreams(true);
        } else {
            mAgoraEngine.enableLocalAudio(mOldStatus);
            mAgoraEngine.muteAllRemoteAudioStreams(false);
        }

        stopOrRestartAvStream(inCall, null);
    }

    @Override
    public String getSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    @Override
    public void dispose() {
        super.release();
        mAgoraEventHandler = null;
        mVideoLevelInfos.clear();

        if (mAgoraEngine != null) {
            Log.i(TAG,"Leave channel");
            
            mAgoraEngine.leaveChannel();
            RtcEngine.destroy();
            mAgoraEngine = null;
        }

        if (mMediaDataObserverPlugin != null) {
            mMediaDataObserverPlugin.removeVideoObserver(this);
            mMediaDataObserverPlugin.removeAllBuffer();
        }

    }

    @Override
    public String getMediaServers() {
        Log.w(TAG, "getMediaServers(): this method is only for BJYRtcEngine");
        return null;
    }

    @Override
    public boolean switchMediaServer(String mediaServer) {
        Log.w(TAG, "switchMediaServer(): this method is only for BJYRtcEngine");
        return true;
    }

    @Override
    public int joinRoom(Map<String, Object> roomInfo) {
        Log.i(TAG,"joinRoom:"+roomInfo);
        Object rtc_info_obj = roomInfo.get("webrtc_info");
        Map rtcInfo;
        if(rtc_info_obj == null ) {
            if (roomInfo.get("token") == null) {
                reportError(BJYRtcErrors.INVALID_PARAMS);
                return -1;
            }
            rtcInfo = new HashMap();
            rtcInfo.put("token", String.valueOf(roomInfo.get("token")));
        } else {
             rtcInfo = (Map) rtc_info_obj;
            if(rtcInfo.get("token") == null) {
                reportError(BJYRtcErrors.INVALID_PARAMS);
                return -1;
            }
        }

        if(rtcInfo == null || rtcInfo.size() == 0) {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            return -1;
        }
        
        // An appId given here is stored in mAgoraAppId; in this method it only shows up in the
        // log.
        Object appId = rtcInfo.get("appId");
        if(appId != null) {
            mAgoraAppId = String.valueOf(appId);
        }

        mToken = String.valueOf(rtcInfo.get("token"));
        mLocalUserId = String.valueOf(roomInfo.get("uid"));
        String channel = String.valueOf(roomInfo.get("roomid"));
        
        mAgoraEngine.setAudioProfile(3, 2);
        Log.i(TAG,"join room, appId=" + mAgoraAppId + ", uid=" + mLocalUserId + ", roomid=" + channel);
        // Audio and video are switched on while local capture stays off, so joining as audience
        // sends nothing until publish.
        mAgoraEngine.enableVideo();
        mAgoraEngine.enableAudio();
        mAgoraEngine.enableLocalVideo(false);
        mAgoraEngine.enableLocalAudio(false);
        mAgoraEngine.joinChannel(mToken, channel, null, Integer.valueOf(mLocalUserId));
       
        return 0;
    }

    /**
     * Does nothing when the engine has not been created or was already disposed.
     */
    private void leaveRoom() {
        
        if(mAgoraEngine!=null) {
            mAgoraEngine.leaveChannel();
        }

    }
    
    @Override
    public void publish(final boolean attachAudio, final boolean attachVideo) {
        if(mAgoraEngine != null) {
            // 1: broadcaster role
            mAgoraEngine.setClientRole(1);
            mAgoraEngine.enableLocalAudio(true);
            mAgoraEngine.enableLocalVideo(true);
            mAgoraEngine.muteLocalVideoStream(!attachVideo);
            mAgoraEngine.muteLocalAudioStream(!attachAudio);
        }

        mSelfPublished = true;
        isVideoAttached = attachVideo;
        isAudioAttached = attachAudio;

        if(mRtcEventObserver != null) {
            Log.i(TAG,"[callback] onPublishResult, self publish, uid="+mLocalUserId);
            mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }
    }

    @Override
    public void unpublish() {
        muteLocalCamera(true);
        muteLocalMic(true);
        if(mAgoraEngine!=null) {
            // 2: audience role
            mAgoraEngine.setClientRole(2);
            mAgoraEngine.enableLocalAudio(false);
            mAgoraEngine.enableLocalVideo(false);
        }

        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        if(mRtcEventObserver != null) {
            Log.i(TAG,"[callback] onUnpublishResult, uid="+mLocalUserId);
            mRtcEventObserver.onUnpublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
        }
    }

    @Override
    public boolean getRemoteStreamStatus(String remoteUserId, int session_type) {
        return mRemoteVideoStreamsAgora.contains(remoteUserId);
    }

    @Override
    public void subscribe(String remoteUserId, boolean mediaA, boolean mediaV, int session_type) {
        int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
        Log.i(TAG,"want to subscribe[" + remoteUserId + "_" + session_type + ", agora uid:" + uid + "], audio:" + mediaA + ", video:" + mediaV);
       
        mAgoraEngine.muteRemoteAudioStream(uid, !mediaA);
        mAgoraEngine.muteRemoteVideoStream(uid, !mediaV);

        // Callbacks fire only for a peer the event handler already tracks; for an unknown uid, not
        // even onSubscribeResult is sent. Availability that arrived before this subscribe is
        // reported now, at most once per subscription. For example, a peer whose first audio
        // arrived but whose video has not been decoded gets onSubscribeResult and
        // onRemoteAudioAvailable only.
        AgoraPeer peer = mAgoraEventHandler.getPeer(uid);
        if(mRtcEventObserver != null && peer != null){
            Log.d(TAG,"[callback] onSubscribeResult, uid="+remoteUserId+", type="+session_type);
            mRtcEventObserver.onSubscribeResult(session_type, remoteUserId);
            peer.setSubscribed(true);
            if(peer.isFirstAudioArrived() && !peer.hasFiredAudioAvailable()) {
                Log.d(TAG,"[callback] onRemoteAudioAvailable, uid="+remoteUserId+", type="+session_type);
                peer.setHasFiredAudioAvailable(true);
                mRtcEventObserver.onRemoteAudioAvailable(remoteUserId, session_type);
            }
            if(peer.isFirstVideoDecoded() && !peer.hasFiredVideoAvailable()) {
                Log.d(TAG,"[callback] onRemoteVideoAvailable, uid="+remoteUserId+", type="+session_type);
                peer.setHasFiredVideoAvailable(true);
                mRtcEventObserver.onRemoteVideoAvailable(remoteUserId, session_type);
            }
        }
    }

    @Override
    public void unsubscribe(String remoteUserId, int session_type) {

        int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
        Log.i(TAG,"want to unsubscribe: " + remoteUserId + "_" + session_type + ", agora uid:" + uid);

        mAgoraEngine.muteRemoteAudioStream(uid, true);
        mAgoraEngine.muteRemoteVideoStream(uid, true);

        AgoraPeer peer = mAgoraEventHandler.getPeer(uid);
        if(peer != null) {
            peer.setHasFiredAudioAvailable(false);
            peer.setHasFiredVideoAvailable(false);
        }

        if(mRtcEventObserver != null) {
            Log.d(TAG,"[callback] onUnsubscribeResult, uid="+remoteUserId+", type="+session_type);
            mRtcEventObserver.onUnsubscribeResult(session_type, remoteUserId);
        }
    }

    @Override
    public void play(String remoteUserId, BJYRtcEngine.BJYVideoCanvas canvas, int session_type) {
        View view = canvas.getRenderView();
        if (view == null) {
            reportError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        if (!(view instanceof SurfaceView)) {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            Log.e(TAG, "Only support SurfaceView");
            return;
        }

        if (mAgoraEngine != null) {

            // 1: hidden (fill), 2: fit
            int localRenderMode = (canvas.getRenderMode() == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill) ? 1 : 2;
            int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
            Log.i(TAG,"play, uid=" + remoteUserId + ", type=" + session_type + ", agora uid=" + uid);
            // Unmutes the remote video before binding the canvas, so play also undoes an earlier
            // muteRemoteVideo or unsubscribe mute.
            mAgoraEngine.muteRemoteVideoStream(uid, false);
            VideoCanvas videoCanvas = new VideoCanvas((SurfaceView) view, localRenderMode, uid);

            mAgoraEngine.setupRemoteVideo(videoCanvas);
            // The view's tag holds the Agora uid (an Integer) that it renders.
            view.setTag(uid); // tag the view with the agora uid
        }
    }

    @Override
    public int muteLocalMic(boolean bmute) {
        Log.i(TAG,"muteLocalMic:" + bmute);
        if(mAgoraEngine == null)
            return -1;
        isAudioAttached = !bmute;
        mAgoraEngine.muteLocalAudioStream(bmute);
        return 0;
    }

    @Override
    public int muteLocalCamera(boolean bmute) {
        Log.i(TAG,"muteLocalCamera:" + bmute);
        if(mAgoraEngine == null)
            return -1;
        isVideoAttached = !bmute;
        return mAgoraEngine.muteLocalVideoStream(bmute);
    }

    @Override
    public int enableSpeakerphone(boolean enableSpeaker) {
        if(mAgoraEngine != null){
            return mAgoraEngine.setEnableSpeakerphone(enableSpeaker);
        } else {
            return -1;
        }
    }

    @Override
    public int switchCamera() {
        if(mAgoraEngine != null){
            bFrontCamera = !bFrontCamera;
            return mAgoraEngine.switchCamera();
        }
        else
            return -1;
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver bjyRtcEventObserver) {
        mRtcEventObserver = bjyRtcEventObserver;
        mAgoraEventHandler.setRtcEngineObserver(bjyRtcEventObserver);
    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        View view = canvas.getRenderView();
        if(view == null){
            reportError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        if (!(view instanceof SurfaceView)) {
            reportError(BJYRtcErrors.INVALID_PARAMS);
            Log.e(TAG, "Only support SurfaceView");
            return;
        }

        VideoCanvas videoCanvas = new VideoCanvas((SurfaceView) view, 1, Integer.parseInt(mLocalUserId));
        mAgoraEngine.setupLocalVideo(videoCanvas);
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. Local video is turned on 500 ms later, after startPreview; the null check covers
        // a dispose that happens in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAgoraEngine != null) {
                    mAgoraEngine.enableLocalVideo(true);
                }
            }
        }, 500);
        mAgoraEngine.startPreview();
    }

    @Override
    public void stopPreview() {
        mAgoraEngine.stopPreview();
    }

    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean useSurfaceView) {
        return new BJYRtcEngine.BJYVideoCanvas(mContext, true, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA);
    }

    @Override
    public void muteRemoteAudio(String remoteUserId, boolean mute, int session_type) {
        if(mAgoraEngine != null) {
            int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
            Log.i(TAG, "muteRemoteAudio, mute=" + mute + ", uid=" + remoteUserId + ", type=" + session_type + ", agora uid=" + uid);
            mAgoraEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteRemoteVideo(String remoteUserId, boolean mute, int session_type) {
        if(mAgoraEngine != null) {
            int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
            Log.i(TAG,"muteRemoteVideo, mute=" + mute + ", uid=" + remoteUserId + ", type=" + session_type + ", agora uid=" + uid);
            mAgoraEngine.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    @Deprecated
    public void unmuteRemoteVideo(String remoteUserId, BJYRtcEngine.BJYVideoCanvas canvas, int session_type) {
        if(mAgoraEngine != null) {
            int uid = Enums.convertToAgoraUid(remoteUserId, session_type);
            Log.i(TAG,"unmuteRemoteVideo, uid=" + remoteUserId + ", type=" + session_type + ", agora uid=" + uid);
            mAgoraEngine.muteRemoteVideoStream(uid,false);
        }
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if(mAgoraEngine != null) {
            mAgoraEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if(mAgoraEngine != null) {
            mAgoraEngine.muteAllRemoteVideoStreams(mute);
        }
    }

    public void addRemoteStreamDecodeBuffer(int i) {
    }

    public void removeRemoteStreamDecodeBuffer(int i) {
    }

    @Override
    public int enableMultiStreamMode(boolean enable) {
        if(mAgoraEngine != null){
            return mAgoraEngine.enableDualStreamMode(enable);
        } else {
            return -1;
        }
    }

    @Override
    public void changeVideoResolutionByLevel(int videoResolution) {
        if(mAgoraEngine != null) {
            VideoEncoderConfiguration videoConfig = convertToAgoraVideoConfig(videoResolution);
            if(videoConfig != null){
                //update resolution
                super.videoResolution.height = videoConfig.dimensions.height;
                super.videoResolution.width = videoConfig.dimensions.width;
                Log.i(TAG,"change video resolution: " + videoConfig.dimensions.width + "x"+videoConfig.dimensions.height + "@" + videoConfig.frameRate + "," + videoConfig.bitrate);
                mAgoraEngine.setVideoEncoderConfiguration(videoConfig);
            }
        }
    }

    @Override
    public void saveScreenshot(String uid, int session_type) {
        if(mMediaDataObserverPlugin != null && mContext != null) {
            // a missing, empty or "0" uid means the local stream
            if (uid == null || uid.isEmpty() || uid.compareTo("0") == 0) {
                screenshotFilePath = mContext.getFilesDir() + "/bjy_local_video_screenshot.png";
                mMediaDataObserverPlugin.saveCaptureVideoSnapshot(screenshotFilePath);
            } else {
                screenshotFilePath = mContext.getFilesDir() + "/bjy_video_screenshot_" + uid + ".png";
                mMediaDataObserverPlugin.saveRenderVideoSnapshot(screenshotFilePath, Integer.valueOf(uid));
            }

            if (mRtcEventObserver != null) {
                mRtcEventObserver.onScreenshotReady(uid, screenshotFilePath);
            }
        }
    }

    /**
     * Required by MediaDataVideoObserver; captured and rendered frames arrive here but are not
     * processed.
     */
    public void onCaptureVideoFrame(byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int cameraId, long elapsedTime) {

    }

    public void onRenderVideoFrame(int uid, byte[] data, int frameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {

    }

    @Override
    public boolean isVideoAttached() {
        return isVideoAttached;
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        return true;
    }
}
