package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import java.util.HashMap;

public interface SFUSessionObserver {

    /**
     * Callback after SFUSession connected
     */
    public void connected();

    /**
     * Callback after SFUSession disconnected
     */
    public void disconnected();

    /**
     * Callback after SFUSession authenticated
     */
    public void authenticated();

    /**
     * Callback after SFUSession published
     */
    public void published(Enums.BJYSessionType type, String userID);

    /**
     * Callback after SFUSession unpublished
     */
    public void unpublished(Enums.BJYSessionType type, String userID);

    /**
     * Callback after SFUSession subscribed
     */
    public void subscribed(Enums.BJYSessionType type, String userID);

    /**
     * Callback after SFUSession unsubscribed
     */
    public void unsubscribed(Enums.BJYSessionType type, String userID);

    /**
     * Callback when SFUSession error occurs
     */
    public void error(Errors error);

    /**
     * Callback when SFUSession warning occurs
     */
    public void warning();

    /**
     * Callback when SFUSession received first renderable frame
     */
    public void firstRemoteVideoDecoded(String userID, int height, int width, int rotation);

    /**
     * Callback when SFUSession subscriberStream
     */
    public void subscriberStream(String userID, RemoteStream stream, Enums.BJYSessionType type);

    @Deprecated
    public void onStreamInfo(HashMap<String, String> streams);

    /**
     * Callback when SFUSession onSubstreamAvailable
     */
    public void onSubStreamAvailable(String userID, RemoteStream stream, Enums.BJYSessionType type);

    /**
     * Callback when SFUSession onAudioVolumeIndication
     */
    public void onAudioVolumeIndication(HashMap<String, String> volumes);

    @Deprecated
    public void onNetworkQuality(String userID, int up, int down);

    /**
     * Callback when SFUSession onStreamLost
     */
    @Deprecated
    public void onRemoteStreamLost(String userID, double videoLossRate, double audioLossRate);

    @Deprecated
    public void onStreamLost(double videoLossRate, double audioLossRate);
    /**
     * 网络状况信息 本地数据流
     * */
    public void onLocalStreamStats(Enums.BJYSessionType type, BJYRtcStats.PeerStats stats);

    /**
     * 网络状况信息 远端数据流
     * */
    public void onRemoteStreamStats(String userID, Enums.BJYSessionType type, BJYRtcStats.PeerStats stats);
}
