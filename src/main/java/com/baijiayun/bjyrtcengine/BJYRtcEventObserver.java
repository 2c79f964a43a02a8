/*
 * Defines the callbacks through which the engine and its adapters report events to the app. Most
 * methods are abstract, so a subclass must implement all of them. onEngineReady,
 * onLocalStreamStats, onRemoteStreamStats and onWarning have empty defaults that a subclass
 * overrides only if needed. The nested classes are plain public-field holders passed to the stats
 * and warning callbacks. BJYRtcEngineImpl calls onOccurError from its guards and onPhoneStatus
 * from its call-state listener.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;

import java.util.HashMap;

/**
 * BJYRtcEngine的回调事件类
 */
public abstract class BJYRtcEventObserver {

    /**
     * 音量回调
     */
    public abstract void onAudioVolumeIndication(HashMap<String, String> streams);

    /**
     * 加入教室回调函数
     * @param code   返回码
     */
    public abstract void onJoinRoomResult(int code);

    /**
     * 错误回调
     *
     * @param reason 失败的具体原因
     */
    public abstract void onOccurError(BJYRtcErrors reason);

    /**
     * 连接断开回调
     */
    public abstract void onDisconnected(int reason);

    /**
     * 码流信息回调
     *
     * @param streamInfo 回复内容
     */
    @Deprecated
    public abstract void onStreamInfo(HashMap<String, String> streamInfo);

    /**
     * 视频帧分辨率变化回调
     */
    public abstract void onFrameResolutionChanged(int width, int height, int rotation, int streamType, String uid);

    /**
     * 丢包率回调
     *
     * @param videoLossRate 视频丢包率
     * @param audioLossRate 音频丢包率
     */
    @Deprecated
    public abstract void onStreamLost(double videoLossRate, double audioLossRate);

    /**
     * 远端流丢包率回调
     *
     * @param uid            远端码流的uid
     * @param videoLossRate  视频丢包率
     * @param audioLossRate  音频丢包率
     */
    @Deprecated
    public abstract void onRemoteStreamLost(String uid, double videoLossRate, double audioLossRate);


    /**
     * 返回当前带宽状态回调
     *
     * @param txQuality  发送的数据质量。
     * @param rxQuality  接收到的数据质量。
     */
    public abstract void onNetworkQuality(String streamId, int txQuality, int rxQuality);

    /**
     * The payload arrives as an untyped Object alongside the state code; its type depends on the
     * caller.
     */
    public abstract void onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode state, Object obj);

    public abstract void onRemoteVideoAvailable(String uid, int streamType);

    public abstract void onFirstFrameAvailable(String uid, int streamType);

    public abstract void onRemoteAudioAvailable(String uid, int streamType);

    /**
     * The result callbacks below each pair a return code with the stream it refers to.
     */
    public abstract void onSubscribeResult(int code, String streamId);

    public abstract void onPublishResult(int code, String streamId);

    public abstract void onUnpublishResult(int code, String streamId);

    public abstract void onUnsubscribeResult(int code, String streamId);

    /**
     * 引擎就绪回调
     */
    public void onEngineReady() {

    }

    // Agora 相关回调
    public abstract void onUserJoined_Agora(String uid);

    /**
     * Agora-only callbacks, meaningful when the Agora adapter is in use.
     */
    public abstract void onUserOffline_Agora(String uid, int reason);

    public abstract void onTokenExpired_Agora();

    public abstract void onScreenshotReady(String uid, String screenshot);

    /**
     * Gets true while a phone call is connected and false after hangup. It is called on every
     * call-state change, so repeated values can arrive.
     */
    public abstract void onPhoneStatus(boolean isPhoneState);

    /**
     * Per-remote-stream statistics, delivered through onRemoteStreamStats along with the stream
     * uid.
     */
    public static class RemoteStreamStats {
        public double receivedAudioBitrate;
        public double receivedVideoBitrate;
        public int width;
        public int height;
        public int fps;
        public int videoInterFrameDelayMax;
        public double receivedAudioLossRate;
        public double receivedVideoLostRate;
        public BJYRtcCommon.BJYSessionType sessType;
        public String uid;
    }

    /**
     * Warning details handed to onWarning: a code plus the session and uid it concerns.
     */
    public static class WarningInfo{
        public BJYRtcCommon.WarningCode code;
        public BJYRtcCommon.BJYSessionType sessionType;
        public String uid;
    }

    /**
     * Statistics for the locally sent stream, delivered through onLocalStreamStats.
     */
    public static class LocalStreamStats {
        public double audioBitrateSent;
        public double videoBitrateSent;
        public double audioPacketsLostRateSent;
        public double videoPacketsLostRateSent;
        public int audioRtt;
        public int videoRtt;
        public int fpsSent;
        public int width;
        public int height;
        public BJYRtcCommon.BJYSessionType sessionType;
    }

    /**
     * The stats callbacks do nothing by default, so observers that ignore statistics need not
     * override them.
     */
    public void onLocalStreamStats(LocalStreamStats stats){}
    public void onRemoteStreamStats(String uid, RemoteStreamStats stats){

    }

    /**
     * Warnings are dropped unless a subclass overrides this.
     */
    public void onWarning(WarningInfo warningInfo) {

    }



}
