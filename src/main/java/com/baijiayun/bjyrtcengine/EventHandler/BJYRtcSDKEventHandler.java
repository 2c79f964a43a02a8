/*
 * Takes session callbacks from the lower RTC SDK and routes them two ways. State changes go to the
 * adapter: whether the local user is publishing, and which remote stream belongs to a uid and
 * session type. UI events go to the registered observer, with session types converted to integers
 * or to app-side types. The adapter is set at construction, while the observer and local user id
 * come later through setters, and every observer call is skipped while the observer is null. Many
 * callbacks return early once the adapter reports it is disposing, so events arriving during
 * teardown are dropped.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.util.Log;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver.LocalStreamStats;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver.RemoteStreamStats;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.Tools.Log4j;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats.PeerStats;
import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats.PublisherStats;
import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats.SubscriberStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Enums.BJYSessionType;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.SFUSessionObserver;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import java.util.HashMap;

// RTC业务回调，比如发布订阅结果、收到音视频、发生错误等回调，提供UI显示相关的回调接口，若需要更近一步了解每一个回调的意义，请参考BJYRtcSDK中的SFUSessionObserver类说明
public class BJYRtcSDKEventHandler implements SFUSessionObserver{
    private static final String TAG = "bjyrtc-EventHandler";
    /**
     * Null until setRtcEngineObserver is called, so events that arrive before then are only logged
     * or dropped.
     */
    private BJYRtcEventObserver mRtcEventObserver = null;
    /**
     * Compared with the uid of publish and unpublish events to tell the local user's stream from
     * remote ones, so set it before publishing for the adapter's published flag to be tracked.
     */
    private String mLocalUserId = "";
    private BJYRtcAdapter mBJYRtcAdapter = null;
    private Log4j log4j = new Log4j();
    /**
     * Used only in log messages; the event callbacks use the session type passed with each event
     * instead.
     */
    private BJYSessionType mSessionType = BJYSessionType.BJY_SESSION_TYPE_INITIAL;

    public BJYRtcSDKEventHandler (BJYRtcAdapter adapter, BJYSessionType type) {
        mBJYRtcAdapter = adapter;
        mSessionType = type;
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer){
        mRtcEventObserver = observer;
    }

    public void setLocalUserId(String userId){
        mLocalUserId = userId;
    }

    // websocket连接建立成功的回调
    public void connected(){
        log4j.d(TAG, "websocket connected. session type:" + mSessionType);
    }
    // websocket连接断开的回调
    public void disconnected(){
        log4j.d(TAG, "websocket disconnected. session type:" + mSessionType);
        if(mRtcEventObserver != null){
            // The observer is always given 0 here; no reason code comes from the socket layer.
            mRtcEventObserver.onDisconnected(0);
        }
    }
    // 成功加入房间
    public void authenticated(){
        log4j.d(TAG, "authenticated, success to join. session type:"+mSessionType);
        if(mRtcEventObserver != null){
            // A result of 0 marks a successful join; only success reaches this callback.
            mRtcEventObserver.onJoinRoomResult(0);
        }
    }
    // 发布流成功的回调
    public void published(BJYSessionType sessType, final String uid){
        log4j.d(TAG, "user:" + uid + " published. session type:" + sessType);
        // Exact, case-sensitive match, while unpublished compares ignoring case; uid must be
        // non-null or this throws.
        if(uid.equals(mLocalUserId)){
            if(mBJYRtcAdapter!=null){
                mBJYRtcAdapter.setPublished(true);
            }
        }
        if(mRtcEventObserver != null){
            // Sent for local and remote publishes alike, after the local published flag has been
            // set.
            mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(sessType), uid);
        }
    }
    // 取消发布成功的回调
    public void unpublished(BJYSessionType sessType, String uid) {
        log4j.d(TAG, "user:" + uid + " unpublished. session type:" + sessType);
        boolean isLocal = false;
        // Case-insensitive, so an event for "User1" counts as local when the local id is "user1".
        if(uid.compareToIgnoreCase(mLocalUserId)==0){
            isLocal=true;
        }
        if(isLocal){
            if(mBJYRtcAdapter != null){
                mBJYRtcAdapter.setPublished(false);
            }
        }
        if(mRtcEventObserver != null){
            mRtcEventObserver.onUnpublishResult(Enums.SessionTypeToInteger(sessType), uid);
        }
        // For a remote user the adapter gets a null stream for this uid and session type, after
        // the observer has been notified; a local unpublish only clears the published flag.
        if(!isLocal){
            if(mBJYRtcAdapter != null){
                mBJYRtcAdapter.updateBJYRemoteStream(uid, null, sessType);
            }
        }
    }
    // 成功订阅流的回调
    public void subscribed(BJYSessionType sessType,final String uid){
        log4j.d(TAG,"user:" + uid + " is subscribed. session type:" + sessType);
        if(mRtcEventObserver != null){
            mRtcEventObserver.onSubscribeResult(Enums.SessionTypeToInteger(sessType), uid);
        }
    }
    // 收到订阅流的回调
    public void subscriberStream(final String uid, RemoteStream remoteStream, BJYSessionType sessType){
        log4j.d(TAG,"user:" + uid + " subscriber stream. session type:" + sessType);
        // The adapter gets the stream, but the observer hears nothing until onSubStreamAvailable.
        if(mBJYRtcAdapter != null){
            mBJYRtcAdapter.updateBJYRemoteStream(uid, remoteStream, sessType);
        }
    }
    // 收到流开始传输的回调
    public void onSubStreamAvailable(final String uid, RemoteStream stream, BJYSessionType sessType){
        log4j.d(TAG,"user:" + uid + " subscribed stream is available. session_type:" + sessType);
        if(mBJYRtcAdapter != null){
            mBJYRtcAdapter.updateBJYRemoteStream(uid, stream, sessType);
        }
        // The adapter is updated even for a null stream, but the observer is notified only for a
        // non-null one, once per present track: a stream with both tracks fires video then audio,
        // and an audio-only stream fires just audio.
        if(mRtcEventObserver != null && stream != null){
            if(stream.getVideoTrack() != null){
                mRtcEventObserver.onRemoteVideoAvailable(uid, Enums.SessionTypeToInteger(sessType));
            }
            if(stream.getAudioTrack() != null){
                mRtcEventObserver.onRemoteAudioAvailable(uid, Enums.SessionTypeToInteger(sessType));
            }
        }
    }
    // 停止订阅流的回调
    public void unsubscribed(BJYSessionType sessType,final String uid){
        // The adapter is used without a null check, so it must have been supplied to the
        // constructor; while disposing, unsubscribe results are neither logged nor forwarded.
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        log4j.d(TAG,"user:" + uid + " is unsubscribed. session type:" + sessType);
        if(mRtcEventObserver != null){
            mRtcEventObserver.onUnsubscribeResult(Enums.SessionTypeToInteger(sessType), uid);
        }
    }
    public void error(Errors error){
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        if(mRtcEventObserver != null){
            // The same DYNAMIC_ERROR constant is filled in with this error's local code, message
            // and server code on each call, and no new object is made, so an observer that keeps
            // the reference sees the latest error's values.
            BJYRtcErrors rtcError = BJYRtcErrors.DYNAMIC_ERROR;
            rtcError.setErrCode(error.num);
            rtcError.setErrDescription(error.message);
            rtcError.setServerErrCode(error.remoteNum);
            // Logged only when an observer is registered, so errors before registration leave no
            // trace here.
            log4j.e(TAG, "error code:" + error.num + " description:" + error.message+ ", session type:" + mSessionType);
            mRtcEventObserver.onOccurError(rtcError);
        }
    }
    public void warning(){
    }
    public void firstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
        // Written to both the Android log and log4j; nothing is forwarded to the observer.
        Log.i(TAG,"onFirstRemoteVideoDecoded，uid="+uid+",width="+width+",height="+height+",elapsed="+elapsed);
        log4j.d(TAG,"first remote video decoded，uid="+uid+",width="+width+",height="+height+",elapsed="+elapsed);
    }
    public void onAudioVolumeIndication(HashMap<String, String> uidsVolumes){
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        if (mRtcEventObserver != null){
            // The uid-to-volume map of strings is passed on unchanged.
            mRtcEventObserver.onAudioVolumeIndication(uidsVolumes);
        }
    }
    /** A loss rate outside (0, 100) is reported as 0. */
    private static double validLossRate(double rate) {
        // Both bounds are exclusive: 0.5 and 99.9 pass through, while 0, 100 and 150 become 0; NaN
        // also becomes 0 because every comparison with NaN is false.
        return rate > 0.0 && rate < 100.0 ? rate : 0;
    }
    @Deprecated
    public void onStreamLost(double videoLossRate, double audioLossRate){
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        if(mRtcEventObserver != null){
            // Each rate is checked separately, so a bad video rate does not zero a valid audio
            // rate.
            mRtcEventObserver.onStreamLost(validLossRate(videoLossRate), validLossRate(audioLossRate));
        }
    }
    @Deprecated
    public void onRemoteStreamLost(String uid, double videoLossRate, double audioLossRate){
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        if(mRtcEventObserver != null){
            mRtcEventObserver.onRemoteStreamLost(uid, validLossRate(videoLossRate), validLossRate(audioLossRate));
        }
    }
    @Deprecated
    public void onNetworkQuality(String uid, int txRating, int rxRating){
        if(mBJYRtcAdapter.isDisposing()){
            return;
        }
        if(mRtcEventObserver != null){
            mRtcEventObserver.onNetworkQuality(uid, txRating, rxRating);
        }
    }
    @Deprecated
    public void onStreamInfo(HashMap<String, String> jsonMsg){
        // The same disposing guard, folded into one condition; the adapter must still be non-null
        // whenever an observer is set.
        if(mRtcEventObserver != null && !mBJYRtcAdapter.isDisposing()){
            mRtcEventObserver.onStreamInfo(jsonMsg);
        }
    }

    public void onLocalStreamStats(BJYSessionType sessType, PeerStats peerStats){
        if(mRtcEventObserver != null && peerStats != null && !mBJYRtcAdapter.isDisposing()){
            // The cast assumes local stats are always PublisherStats; any other PeerStats subtype
            // throws ClassCastException.
            PublisherStats localStats = (PublisherStats)peerStats;
            LocalStreamStats stats = new LocalStreamStats();
            stats.audioBitrateSent = localStats.audioBitrateSent;
            stats.audioPacketsLostRateSent = localStats.audioPacketsLostRateSent;
            stats.audioRtt = localStats.audioRtt;
            // Converted to the app-side session type through Utility, unlike the result callbacks,
            // which pass an integer.
            stats.sessionType = Utility.convertFromeSDKSessionType(sessType);
            // Field names differ between the two classes: videoFpsSent becomes fpsSent, and the
            // video frame size becomes width and height.
            stats.fpsSent = localStats.videoFpsSent;
            stats.videoBitrateSent = localStats.videoBitrateSent;
            stats.videoPacketsLostRateSent = localStats.videoPacketsLostRateSent;
            stats.videoRtt = localStats.videoRtt;
            stats.width = localStats.videoFrameWidth;
            stats.height = localStats.videoFrameHeight;
            mRtcEventObserver.onLocalStreamStats(stats);
        }
    }

    public void onRemoteStreamStats(String uid, BJYSessionType sessType, PeerStats peerStats){
        if(mRtcEventObserver != null && peerStats != null && !mBJYRtcAdapter.isDisposing()){
            // The cast assumes remote stats are always SubscriberStats.
            SubscriberStats remoteStats = (SubscriberStats)peerStats;
            RemoteStreamStats stats = new RemoteStreamStats();
            stats.uid = uid;
            stats.sessType = Utility.convertFromeSDKSessionType(sessType);
            stats.receivedAudioBitrate = remoteStats.audioBitrateReceived;
            stats.receivedAudioLossRate = remoteStats.audioPacketsLostRateReceived;
            stats.width = remoteStats.videoFrameWidth;
            stats.height = remoteStats.videoFrameHeight;
            stats.receivedVideoBitrate = remoteStats.videoBitrateReceived;
            stats.receivedVideoLostRate = remoteStats.videoPacketsLostRateReceived;
            // The fps field is filled from videoFpsOutput.
            stats.fps = remoteStats.videoFpsOutput;
            stats.videoInterFrameDelayMax = remoteStats.videoInterFrameDelayMax;
            // The uid is passed both as an argument and inside the stats object.
            mRtcEventObserver.onRemoteStreamStats(uid, stats);
        }
    }
}
