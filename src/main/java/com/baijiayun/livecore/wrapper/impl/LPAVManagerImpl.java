/*
 * Holds the audio/video stack for a room and picks between two back ends during init: an RTC
 * engine path when the server's rtcType is non-zero, or a LivePlayer path when it is zero. Each
 * path builds its own recorder and player pair and registers one anonymous listener on its back
 * end. That listener sends engine events on to the recorder, the player, the SDK context's room
 * error listener or the LPAVListener set by the caller. Call init before the getters and
 * setOnWebrtcStreamStats; destroy sets a flag that stops late callbacks from reporting errors.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnWebrtcStreamStatsListener;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.WebrtcDebugLog;
import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LPAVManagerImpl implements LPAVManager {

    /**
     * Used only on the non-RTC path; in RTC mode it stays null, so getLivePlayer returns null.
     */
    private LivePlayer livePlayer;

    /**
     * Concrete type depends on the path and flags chosen in init; the RTC callbacks below cast it
     * to RtcPlayerBaseImpl and the LivePlayer callbacks check for LPPlayerImpl.
     */
    private LPPlayer player;
    /**
     * LPRTCRecorderImpl on the RTC path, LPRecorderImpl otherwise; RTC callbacks cast it without
     * checking the type.
     */
    private LPRecorder recorder;

    private BJYRtcEngine rtcEngine;
    /**
     * Created lazily by setOnWebrtcStreamStats; when set, the local and remote stats callbacks
     * also feed it.
     */
    private WebrtcDebugLog webrtcDebugLog;
    private LPAVListener avListener;
    /**
     * Defaults to true until init reads rtcType; destroy also reads it to decide whether to
     * release livePlayer.
     */
    private boolean useWebRTC = true;
    private LPSDKContext sdkContext;

    /**
     * Set by destroy and read by the main-thread handlers, so events posted before teardown but
     * run after it do not raise room errors.
     */
    private boolean destroyed;

    public LPAVManagerImpl(LPSDKContext sdkContext) {
        destroyed = false;
        this.sdkContext = sdkContext;
    }

    @Override
    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Override
    public boolean isUseWebRTC() {
        return useWebRTC;
    }

    @Override
    public LPRecorder getRecorder() {
        return recorder;
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    @Override
    public LPError init(int userId, LPMediaServerInfoModel mediaServerInfoModel) {
        // Any non-zero rtcType selects the RTC engine; zero selects LivePlayer.
        useWebRTC = mediaServerInfoModel.rtcType != 0;
        if (useWebRTC) {
            // The whole RTC setup runs only once; a second init call on this path finds rtcEngine
            // set, skips everything and returns null.
            if (rtcEngine == null) {
                rtcEngine = BJYRtcEngine.getInstance(sdkContext.getContext());
                recorder = new LPRTCRecorderImpl(rtcEngine, sdkContext);
                // The static AUTO_PLAY_SHARING_SCREEN_AND_MEDIA flag is read only here, so
                // changing it later has no effect on a player that already exists.
                if (LiveSDK.AUTO_PLAY_SHARING_SCREEN_AND_MEDIA) {
                    player = new LPRTCPlayerReplaceImpl(rtcEngine, sdkContext);
                } else
                    player = new TeacherRtcPlayerImpl(rtcEngine, sdkContext);

                String videoCodec = sdkContext.getPartnerConfig().webRTCCodec;
                // Only the exact lowercase "h264" is rewritten; any other value, including null,
                // is passed to joinRoom unchanged.
                if ("h264".equals(videoCodec))
                    videoCodec = "H264";

                // paramMap holds the joinRoom arguments, while engineParamMap below holds the
                // initEngine arguments; the two are separate maps.
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("roomid", sdkContext.getRoomInfo().roomId);
                paramMap.put("username", sdkContext.getCurrentUser().getName());
                paramMap.put("uid", sdkContext.getCurrentUser().getUserId());
                paramMap.put("video_codec", videoCodec);
                paramMap.put("webrtc_info", mediaServerInfoModel.webRTCInfo);
                
                BJYRtcCommon.BJYEngineType bjyEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;
                // Codes 1–4 pick an engine; any other non-zero code keeps the BJY default set
                // above, so rtcType 7 still joins through the BJY engine.
                switch (mediaServerInfoModel.rtcType) {
                    case 1:
                        bjyEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;
                        break;
                    case 2:
                        bjyEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA;
                        break;
                    case 3:
                        bjyEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_ALI;
                        break;
                    case 4:
                        bjyEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_TENCENT;
                        break;
                }
                Map<String, Object> engineParamMap = new HashMap<>();
                engineParamMap.put("engine_type", bjyEngineType);
                // The caller's webRTCInfo map is changed in place, so a codec of "vp8" is stored
                // back as "VP8" before being copied into engineParamMap.
                if (null != mediaServerInfoModel.webRTCInfo.get("video_codec")) {
                    String video_codec = (String) mediaServerInfoModel.webRTCInfo.get("video_codec");
                    if (!TextUtils.isEmpty(video_codec))
                        mediaServerInfoModel.webRTCInfo.put("video_codec", video_codec.toUpperCase());
                }
                engineParamMap.putAll(mediaServerInfoModel.webRTCInfo);
                if (bjyEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY) {
                    paramMap.put("bjy_signal_server", "wss://" + mediaServerInfoModel.webRTCSignalUrl);
                }

                // initEngine must run before the observer is set and before joinRoom, so the
                // engine is configured before it can report join results.
                rtcEngine.initEngine(engineParamMap);

                rtcEngine.setRtcEngineObserver(rtcEventObserver);

                int joinResult = rtcEngine.joinRoom(paramMap);
                // The speakerphone is turned on before the join result is checked, so this also
                // happens when joinRoom fails.
                rtcEngine.enableSpeakerphone(true);
                // Only -2 from joinRoom becomes an error for the caller; every other return code
                // falls through to a null result, which means success.
                switch (joinResult) {
                    case -2:
                        return new LPError(LPError.CODE_ERROR_DEVICE_NOT_SUPPORTED, "暂不支持您的设备");
                }
            }
        } else {
            // The LivePlayer is created once, but the user id, audio mode, volume and listener
            // below are applied again on every init call.
            if (livePlayer == null) {
                LivePlayer.setUpstreamSupportUdp(true);
                livePlayer = new LivePlayer(sdkContext.getContext());
            }
            livePlayer.setLocalUserId(userId);
            livePlayer.setAudioMode(LiveSDK.getAudioOutput().getVoiceType());
            // With no current user, the mic volume level is left unchanged; the Assistant user
            // type never sets it.
            if (sdkContext.getCurrentUser() != null) {
                boolean assistant = sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
                if (!assistant) {
                    livePlayer.setVolumeLevel(sdkContext.getMicVolumeLevel());
                }
            }
            // The recorder and player are built only if absent, so later init calls with a new
            // mediaServerInfoModel keep the first model's objects.
            if (recorder == null) {
                recorder = new LPRecorderImpl(livePlayer, mediaServerInfoModel, sdkContext);
            }
            if (player == null) {
                player = new LPPlayerImpl(livePlayer, mediaServerInfoModel, sdkContext);
            }
            livePlayer.setLivePlayerListener(livePlayerListener);
        }

        // A null return means success; the only error returned is the join failure above.
        return null;

    }

    @Override
    public void setLPPlayerListener(LPAVListener l) {
        this.avListener = l;
    }

    @Override
    public void destroy() {
        // Set first, so handlers already posted to the main looper see it and skip their
        // room-error reports.
        destroyed = true;
        if (player != null) {
            player.release();
            player = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (rtcEngine != null) {
            // The observer is detached before dispose, so the engine's dispose cannot call back
            // into this manager.
            rtcEngine.setRtcEngineObserver(null);
            rtcEngine.dispose();
            rtcEngine = null;
        }
        if (webrtcDebugLog != null) {
            webrtcDebugLog.setListener(0, null);
            webrtcDebugLog.release();
            webrtcDebugLog = null;
        }
        // livePlayer is released only in non-RTC mode, where it was created; its listener is
        // cleared first for the same reason as the RTC observer.
        if (!useWebRTC) {
            if (livePlayer != null) {
                livePlayer.setLivePlayerListener(null);
                livePlayer.release();
                livePlayer = null;
            }
        }
    }

    @Override
    public void setOnWebrtcStreamStats(int period, OnWebrtcStreamStatsListener l) {
        // Does nothing before an RTC init or with a non-positive period; a later call reuses the
        // existing WebrtcDebugLog and only replaces its period and listener.
        if (!isUseWebRTC() || rtcEngine == null || period <= 0) {
            return;
        }
        if (webrtcDebugLog == null) {
            webrtcDebugLog = new WebrtcDebugLog();
        }
        webrtcDebugLog.setListener(period, l);
    }

    /**
     * Routes RTC engine events; most handlers post to the main looper so recorder and player
     * updates run on the main thread.
     */
    private BJYRtcEventObserver rtcEventObserver = new BJYRtcEventObserver() {

        // Time of the last disconnect callback, reported or not; starting at 0 means the first
        // disconnect is always reported.
        private long oldDisconnectReportTime = 0;

        @Override
        public void onJoinRoomResult(int code) {
            ((LPRTCRecorderImpl) recorder).onJoinRoomResult(code);
        }

        @Override
        public void onDisconnected(int reason) {
            long nowTime = System.currentTimeMillis();
            long disconnectTimeSpan = nowTime - oldDisconnectReportTime;
            // Debounce: with callbacks at t=10000, 11500 and 14000 ms, the first is reported (gap
            // 10000), the second is dropped (gap 1500), and the third is reported (gap 2500,
            // measured from 11500).
            if (disconnectTimeSpan > 2000) {
                new Handler(Looper.getMainLooper()).post(this::reportDisconnected);
            }
            // Updated even when the report is dropped, so a steady run of disconnects less than 2
            // s apart produces only the first report.
            oldDisconnectReportTime = nowTime;
        }

        private void reportDisconnected() {
            if (!destroyed) {
                sdkContext.getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_WEBRTC_SERVER_DISCONNECTED, "音视频服务器连接已断开"));
            }
        }

        @Override
        public void onFrameResolutionChanged(int width, int height, int bitrate, int fps, String uid) {}

        @Override
        public void onPublishResult(int code, String streamID) {
            new Handler(Looper.getMainLooper()).post(() -> handlePublishResult(streamID, code));
        }

        private void handlePublishResult(String streamID, int code) {
            if (sdkContext == null) {
                return;
            }
            // A stream id equal to the current user's id is treated as this client's own publish
            // and goes to the recorder; any other id goes to the player.
            if (sdkContext.getCurrentUser().getUserId().equals(streamID)) {
                if (recorder != null)
                    ((LPRTCRecorderImpl)recorder).onPublishResult(code, streamID);
            } else {
                if (player != null)
                    ((RtcPlayerBaseImpl) player).onPublishResult(code, resolveUserId(streamID, code));
            }
        }

        @Override
        public void onUnpublishResult(int code, String streamID) {
            new Handler(Looper.getMainLooper()).post(() -> handleUnpublishResult(streamID, code));
        }

        private void handleUnpublishResult(String streamID, int code) {
            if (sdkContext == null) {
                return;
            }
            // Routed the same way as publish results: own id goes to the recorder, anything else
            // to the player.
            if (sdkContext.getCurrentUser().getUserId().equals(streamID)) {
                if (recorder != null)
                    ((LPRTCRecorderImpl)recorder).onUnpublishResult(code, streamID);
            } else {
                if (player != null)
                    ((RtcPlayerBaseImpl) player).dispatchUnPublishResult(code, resolveUserId(streamID, code));
            }
        }

        @Override
        public void onSubscribeResult(int code, String streamID) {
            new Handler(Looper.getMainLooper()).post(() -> handleSubscribeResult(streamID, code));
        }

        private void handleSubscribeResult(String streamID, int code) {
            // The player is null after destroy; this check drops subscribe results that arrive
            // late.
            if (player != null)
                ((RtcPlayerBaseImpl) player).handleSubscribeResult(resolveUserId(streamID, code), code);
        }

        @Override
        public void onUnsubscribeResult(int code, String streamID) {
            new Handler(Looper.getMainLooper()).post(() -> handleUnsubscribeResult(streamID, code));
        }

        private void handleUnsubscribeResult(String streamID, int code) {
            if (player != null)
                ((RtcPlayerBaseImpl) player).handleUnsubscribeResult(resolveUserId(streamID, code), code);
        }

        @Override
        public void onRemoteVideoAvailable(String streamID, int channel) {
            new Handler(Looper.getMainLooper()).post(() ->handleRemoteVideoAvailable(streamID, channel));

        }

        // Like the other remote-stream handlers, this passes the stream id through resolveUserId,
        // which returns it unchanged.
        private void handleRemoteVideoAvailable(String streamID, int channel) {
            if (player != null) {
                ((RtcPlayerBaseImpl) player).onRemoteVideoAvailable(resolveUserId(streamID, channel), channel);
            }
        }

        @Override
        public void onRemoteAudioAvailable(String streamID, int channel) {
            new Handler(Looper.getMainLooper()).post(() -> handleRemoteAudioAvailable(streamID, channel));
        }

        private void handleRemoteAudioAvailable(String streamID, int channel) {
            if (player != null) {
                ((RtcPlayerBaseImpl) player).onRemoteAudioAvailable(resolveUserId(streamID, channel), channel);
            }
        }

        @Override
        public void onFirstFrameAvailable(String streamId, int channel) {
            new Handler(Looper.getMainLooper()).post(() -> handleFirstFrameAvailable(streamId, channel));
        }

        private void handleFirstFrameAvailable(String streamId, int channel) {
            if (player != null)
                ((RtcPlayerBaseImpl) player).onFirstFrameAvailable(resolveUserId(streamId, channel), channel);
        }

        @Override
        public void onOccurError(BJYRtcErrors errors) {
            new Handler(Looper.getMainLooper()).post(() -> handleOccurError(errors));
        }

        private void handleOccurError(BJYRtcErrors errors) {
            if (errors == null) {
                return;
            }
            if (destroyed) {
                return;
            }
            // Only error code 20004 is forwarded, to the recorder; every other code is ignored
            // here.
            switch (errors.getErrCode()) {
                case 20004:
                    if (recorder != null)
                        ((LPRTCRecorderImpl) recorder).onOccurError(errors);

                    break;
            }
        }

        @Override
        public void onTokenExpired_Agora() {
            //声网
        }

        // rtc 音量
        @Override
        public void onAudioVolumeIndication(HashMap<String, String> map) {
            // Each entry maps a key to a volume string; parseInt throws on a non-numeric value,
            // which ends this pass through the map.
            Iterator<String> keyIter = map.keySet().iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                int volume = Integer.parseInt(map.get(key));
                LPConstants.VolumeLevel volumeLevel = LPConstants.VolumeLevel.NONE;
                // Buckets: 0 or below gives NONE, 1–85 LOW, 86–160 MIDDLE and above 160 HIGH; for
                // example 100 gives MIDDLE and 200 gives HIGH.
                if (volume > 0) {
                    if (volume > 160) {
                        volumeLevel = LPConstants.VolumeLevel.HIGH;
                    } else if (volume > 85) {
                        volumeLevel = LPConstants.VolumeLevel.MIDDLE;
                    } else {
                        volumeLevel = LPConstants.VolumeLevel.LOW;
                    }
                }
                // Key "0" updates the recorder's volume subject; every other key is treated as a
                // user id for the player's per-user volume.
                if (key.equals("0")) {
                    if (recorder != null && ((LPRTCRecorderImpl)recorder).getVolumeSubject() != null) {
                        ((LPRTCRecorderImpl)recorder).getVolumeSubject().setParameter(volumeLevel);
                    }
                } else {
                    if (player != null) {
                        ((RtcPlayerBaseImpl) player).setVolumeLevel(key, volumeLevel);
                    }
                }
            }
        }

        @Override
        public void onRemoteStreamLost(String streamID, double PacketLostRate, double audioPacketLossRate) {
        }

        @Override
        public void onStreamLost(double PacketLostRate, double audioPacketLossRate) {
        }

        @Override
        public void onUserJoined_Agora(String uid) {
            //声网
        }

        @Override
        public void onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode state, Object info) {

        }

        @Override
        public void onUserOffline_Agora(String uid, int state) {
            //声网
        }

        @Override
        public void onPhoneStatus(boolean isOnPhone) {

        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            LPConstants.MediaNetworkQuality localQuality, remoteQuality;
            if (txQuality >= 5) {
                localQuality = LPConstants.MediaNetworkQuality.TERRIBLE;
            } else if (txQuality >= 4) {
                localQuality = LPConstants.MediaNetworkQuality.BAD;
            } else if (txQuality >= 3) {
                localQuality = LPConstants.MediaNetworkQuality.GOOD;
            } else {
                localQuality = LPConstants.MediaNetworkQuality.EXCELLENT;
            }

            if (rxQuality >= 5) {
                remoteQuality = LPConstants.MediaNetworkQuality.TERRIBLE;
            } else if (rxQuality >= 4) {
                remoteQuality = LPConstants.MediaNetworkQuality.BAD;
            } else if (rxQuality >= 3) {
                remoteQuality = LPConstants.MediaNetworkQuality.GOOD;
            } else {
                remoteQuality = LPConstants.MediaNetworkQuality.EXCELLENT;
            }
        }

        @Override
        public void onRemoteStreamStats(String uid, RemoteStreamStats info) {
            LPLogger.d("LPAVManagerImpl", "onStreamLost uid=" + info.uid + ", sessionType=" + info.sessType + ", vLost=" + info.receivedVideoLostRate + ", aLost=" + info.receivedAudioLossRate);
            // Only camera-master session stats reach the player, but every session's stats go to
            // the debug log when it exists.
            if (info.sessType == BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER && player != null) {
                ((RtcPlayerBaseImpl) player).setRemoteStreamStats(info);
            }
            if (webrtcDebugLog != null)
                webrtcDebugLog.putRemoteStreamState(info);
        }

        @Override
        public void onLocalStreamStats(LocalStreamStats info) {
            LPLogger.d("LPAVManagerImpl", "onStreamLost sessionType=" + info.sessionType + ", vLost=" + info.videoPacketsLostRateSent + ", aLost=" + info.audioPacketsLostRateSent);
            // Upstream packet-loss stats are published to the recorder only for the camera-master
            // session.
            if (info.sessionType == BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER && recorder != null) {
                ((LPRTCRecorderImpl) recorder).getUpPacketLossSubject().setParameter(info);
            }
            if (webrtcDebugLog != null)
                webrtcDebugLog.putLocalStreamState(info);
        }

        @Override
        public void onScreenshotReady(String uid, String path) {
            LPLogger.d("LPAVManagerImpl", "onScreenshotReady: userId=" + uid + "......pic path=" + path);
            // The screenshot is delivered through the recorder's screenshot subject, whichever
            // user it belongs to.
            LPVideoScreenshot screenshot = new LPVideoScreenshot();
            screenshot.setUserId(uid);
            screenshot.setPath(path);
            if (recorder != null)
                ((LPRTCRecorderImpl) recorder).getScreenshotSubject().setParameter(screenshot);
        }

        @Override
        public void onStreamInfo(HashMap<String, String> streamInfo) {
            ((LPRTCRecorderImpl)recorder).onStreamInfo(streamInfo);
        }

    };

    /**
     * Routes LivePlayer events in non-RTC mode; player calls are guarded by instanceof, so nothing
     * happens if the player is another type.
     */
    private LivePlayer.LivePlayerListener livePlayerListener = new LivePlayer.LivePlayerListener() {

        @Override
        public void onAVConnectSuccess(int streamId) {
        }

        @Override
        public void onAVConnectFailed(int streamId) {
            // The current avListener is passed in on each call, so a listener set after init still
            // gets these notifications.
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).notifyAVConnectFailed(streamId, avListener);
            }
        }

        @Override
        public void onAVPlaySuccess(int streamId) {
            LPLogger.d("******LPAVM", "onAVPlaySuccess : " + streamId);
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onAVPlaySuccess(streamId);
            }
        }

        @Override
        public void onAVPlayFailed(int streamId) {
            LPLogger.d("******LPAVM", "onAVPlayFailed : " + streamId);
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).notifyAVPlayFailed(streamId, avListener);
            }
        }

        @Override
        public void onAVPlayLag(int streamId, int lagStatus) {
            // The recorder's stream id decides the route: lag on the local upstream goes to the
            // recorder and any other stream id goes to the player.
            if (streamId == recorder.getStreamId()) {
                if (recorder instanceof LPRecorderImpl) {
                    ((LPRecorderImpl) recorder).notifyPlayLag(streamId, lagStatus, avListener);
                }
            } else {
                if (player instanceof LPPlayerImpl) {
                    ((LPPlayerImpl) player).notifyPlayLag(streamId, lagStatus, avListener);
                }
            }
        }

        @Override
        public void onAVPlaySwitch(int streamId) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).notifyPlaySwitch(streamId, avListener);
            }
        }

        // Speech level reports skip the player and recorder and go straight to the avListener, if
        // one is set.
        @Override
        public void onAVSpeechLevelReport(int level) {
            if (avListener != null) {
                avListener.onAVSpeechLevelReport(level);
            }
        }

        @Override
        public void onOpenCameraSuccess() {

        }

        @Override
        public void onOpenCameraFailed(boolean isCameraLock) {
            if (avListener != null) {
                avListener.onOpenCameraFailed(isCameraLock);
            }
        }

        @Override
        public void onOpenAudioRecordSuccess() {

        }

        @Override
        public void onOpenAudioRecordFailed(boolean isRecordLock) {
            if (avListener != null) {
                avListener.onOpenAudioRecordFailed(isRecordLock);
            }
        }

        @Override
        public void onStreamVideoSizeChanged(int streamId, int width, int height) {
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).onStreamVideoSizeChanged(streamId, width, height);
            }
        }

        @Override
        public void onUpserverDisconnect(int streamId) {
            // An upstream server disconnect is handled exactly like a failed AV connect.
            onAVConnectFailed(streamId);
        }

        @Override
        public void onDownserverDisconnect(int streamId) {
            LPLogger.d("******LPAVManagerImpl", "onDownserverDisconnect : " + streamId);
            // The player is told about the downstream disconnect first, then the play-switch
            // notice is sent for the same stream.
            if (player instanceof LPPlayerImpl) {
                ((LPPlayerImpl) player).notifyAVDownDisconnect(streamId, avListener);
            }
            onAVPlaySwitch(streamId);
        }

        @Override
        public void onAVAudioData(byte[] bytes) {
            if (avListener != null) {
                avListener.onAVAudioData(bytes);
            }
        }
    };

    /**
     * Returns uid unchanged; the second argument, a result code or channel at the call sites, does
     * not affect the result.
     */
    private static String resolveUserId(String uid, int streamId) {
        return uid;
    }
}
