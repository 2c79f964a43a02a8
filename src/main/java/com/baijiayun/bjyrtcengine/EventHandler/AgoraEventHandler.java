/*
 * Receives Agora engine callbacks, keeps per-user state in a map of AgoraPeer objects keyed by
 * Agora uid, and turns selected events into calls on a BJYRtcEventObserver and an AgoraAdapter.
 * Joining the channel records the local uid; a remote user joining adds a peer, sets up its decode
 * buffer and reports a publish result, while going offline reports an unpublish and removes both
 * again. First audio and video arrivals set flags on the peer and notify the observer only once
 * the peer is subscribed. setRtcEngineObserver must be called before the join callbacks arrive,
 * because those two call the observer without a null check. Most other callbacks only log.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.graphics.Rect;
import android.util.Log;

import com.baijiayun.bjyrtcengine.AgoraAdapter;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.AgoraPeer;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.Common.Enums;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraEventHandler extends IRtcEngineEventHandler {
    private final static String TAG = "agorartc-EventHandler";
    
    /**
     * Receives the translated events; stays null until setRtcEngineObserver is called.
     */
    private BJYRtcEventObserver mObserver = null;
    /**
     * Told when a remote uid needs a decode buffer added or removed, and when a remote video
     * stream appears or goes away.
     */
    private AgoraAdapter mAgoraAdapter = null;

    /**
     * Agora uid of this client, set on first join; it stays 0 until then and is not reset on
     * leave. It is used to find the local peer and to report this client's network quality as uid
     * 0.
     */
    private int mLocalUserId = 0;
    /**
     * A concurrent map lets getPeer read it from other threads while callbacks add and remove
     * entries.
     */
    private ConcurrentHashMap<Integer, AgoraPeer> mAllPeers;

    public AgoraEventHandler(AgoraAdapter adapter) {
        mAllPeers = new ConcurrentHashMap<Integer, AgoraPeer>();
        mAgoraAdapter = adapter;
    }

    public void setRtcEngineObserver(BJYRtcEventObserver obs) {
        mObserver = obs;
    }

    /**
     * Returns null for any uid that has not joined or has already gone offline, so every caller
     * checks the result.
     */
    public AgoraPeer getPeer(int uid) {
        if (mAllPeers == null) {
            return null;
        }
        return mAllPeers.get(uid);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "onJoinChannelSuccess, channel=" + channel + ", agora_uid=" + uid + ", elapsed=" + elapsed);
        // putIfAbsent keeps an existing peer object on a repeated join, so its flags are not
        // reset.
        mLocalUserId = uid;
        mAllPeers.putIfAbsent(uid, new AgoraPeer(uid));

        Log.d(TAG, "[callback] onJoinRoomResult, uid=" + uid);
        // 0 marks a first join and onRejoinChannelSuccess passes 1; there is no null check, so the
        // observer must already be set.
        mObserver.onJoinRoomResult(0);
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "[callback] onRejoinChannelSuccess, channel=" + channel + ", agora_uid=" + uid + ", elapsed=" + elapsed);
        // A rejoin leaves mLocalUserId and the peer map as they were.
        mObserver.onJoinRoomResult(1);
    }

    /**
     * Warning Code
     */
    @Override
    public void onWarning(int warn) {
        Log.v(TAG, "onWarning, warn=" + warn);
    }

    /**
     * Error Code
     */
    @Override
    public void onError(int err) {
        Log.e(TAG, "onError, error=" + err);

        // Only error 101 reaches the observer, as ERR_INVALID_VENDOR_KEY; every other code is only
        // logged.
        if (mObserver != null && err == 101) {
            mObserver.onOccurError(BJYRtcErrors.ERR_INVALID_VENDOR_KEY);
        }
    }

    @Override
    public void onCameraReady() {
        Log.i(TAG, "onCameraReady");
    }

    @Override
    public void onVideoStopped() {
        Log.i(TAG, "onVideoStopped");
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        // Size changes for a uid with no peer, for example one that is already offline, are
        // dropped.
        AgoraPeer peer = getPeer(uid);
        if (peer != null) {
            peer.setVideoSize(width, height);
        }
    }

    /**
     * 自己离开频道回调
     */
    @Override
    public void onLeaveChannel(RtcStats status) {
        Log.i(TAG, "onLeaveChannel");
        // After this, callbacks for the old uids find no peer and do nothing until the users join
        // again.
        mAllPeers.clear();
    }

    /**
     * 有通话状态的用户语音音量回调
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // An empty array produces no callback. Keys and values are decimal strings, so uid 1234 at
        // volume 80 becomes "1234" -> "80".
        if (speakers.length > 0 && mObserver != null) {
            HashMap<String, String> volumeInfo = new HashMap<String, String>();
            try {
                for (int i = 0; i < speakers.length; i++) {
                    volumeInfo.put(String.valueOf(speakers[i].uid), String.valueOf(speakers[i].volume));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mObserver.onAudioVolumeIndication(volumeInfo);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.i(TAG, "onUserJoined_Agora" +
                ", agora_uid=" + uid +
                ", type=" + Enums.getSessionTypeByUserId(uid) +
                ", elapsed=" + elapsed);

        // A uid already in the map is only logged and gets no second publish result.
        if (mAllPeers != null && !mAllPeers.containsKey(uid)) {
            AgoraPeer peer = new AgoraPeer(uid);
            mAllPeers.put(uid, peer);

            Log.i(TAG, "Current peers count:" + mAllPeers.size());

            if (mObserver != null) {
                mObserver.onUserJoined_Agora(String.valueOf(uid));
            }
            // The flag on the peer keeps the publish result from firing more than once for the
            // same peer object.
            if (!peer.hasFiredPublishResult()) {
                peer.setHasFiredPublishResult(true);

                if (mObserver != null) {
                    // The observer works with BJY uids and integer session types, both derived
                    // from the Agora uid.
                    String bjyUid = Enums.convertAgoraUidToBJYUid(uid);
                    int type = Enums.UserIdToSessionIntegar(uid);
                    Log.d(TAG, "[callback] onPublishResult, uid=" + bjyUid + ", type=" + type);
                    mObserver.onPublishResult(type, bjyUid);
                }
            }
        } else {
            Log.w(TAG, "Found a exist user!!!!! uid=" + uid);
        }
        // Runs whether or not the uid was new, so the adapter is asked for a decode buffer on
        // every join callback.
        if (mAgoraAdapter != null) {
            mAgoraAdapter.addRemoteStreamDecodeBuffer(uid);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.i(TAG, "onUserOffline_Agora, agora_uid=" + uid + ",reason=" + offlineReasonToString(reason));

        // The unpublish is reported before the peer is removed, and it is sent even if the uid was
        // never in the map.
        if (mObserver != null) {
            String bjyUid = Enums.convertAgoraUidToBJYUid(uid);
            int type = Enums.UserIdToSessionIntegar(uid);
            Log.d(TAG, "[callback] onUnpublishResult, uid=" + bjyUid + ", type=" + type);
            mObserver.onUnpublishResult(type, bjyUid);
        }
        // Removing the peer here makes later frame or size callbacks for this uid find nothing.
        mAllPeers.remove(uid);
        if (mObserver != null) {
            mObserver.onUserOffline_Agora(String.valueOf(uid), reason);
        }
        // Done last, after both observer notifications, so observers are told before the buffer is
        // released.
        if (mAgoraAdapter != null) {
            mAgoraAdapter.removeRemoteStreamDecodeBuffer(uid);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        Log.i(TAG, "onUserMuteAudio, agora_uid=" + uid + ", muted=" + muted);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Log.i(TAG, "onUserMuteVideo, agora_uid=" + uid + ", muted=" + muted);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        Log.i(TAG, "onUserEnableVideo, agora_uid=" + uid + ", enabled=" + enabled);
        AgoraPeer peer = getPeer(uid);

        if (peer != null) {
            peer.setUserEnableVideo(enabled);
        }
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        Log.i(TAG, "onUserEnableLocalVideo， agora_uid=" + uid + ", enabled=" + enabled);
        // The adapter is keyed by the Agora uid as a string, not the BJY uid, and the peer map is
        // not consulted.
        String agoraUid = String.valueOf(uid);
        if (enabled) {
            //连接远端视频回调
            if (mAgoraAdapter != null) {
                mAgoraAdapter.updateAGORemoteStream(agoraUid, Enums.BJYStreamEvent.BJY_STREAM_ADD);
            }
        } else {
            //远端断开视频连接回调
            if (mAgoraAdapter != null) {
                mAgoraAdapter.updateAGORemoteStream(agoraUid, Enums.BJYStreamEvent.BJY_STREAM_REMOVE);
            }
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        Log.i(TAG, "onFirstLocalAudioFrame, elapsed=" + elapsed);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        Log.i(TAG, "onFirstRemoteAudioFrame, agora_uid=" + uid + ", elapsed=" + elapsed);
        AgoraPeer peer = getPeer(uid);

        // The arrival flag is stored before the subscription check, so it is kept even when no
        // notification goes out.
        if (peer != null) {
            peer.setFirstAudioArrived(true);
            if (!peer.isSubscribed()) {
                Log.w(TAG, "Nobody subscribe the stream yet. Don't notify onRemoteAudioAvailable");
                return;
            }
            if (mObserver != null) {
                String bjyUid = Enums.convertAgoraUidToBJYUid(uid);
                int type = Enums.UserIdToSessionIntegar(uid);
                Log.d(TAG, "[callback] onRemoteAudioAvailable, uid=" + bjyUid + ", type=" + type);
                // The flag is set before the observer call, so it records the notification as sent
                // even if the observer then throws.
                peer.setHasFiredAudioAvailable(true);
                mObserver.onRemoteAudioAvailable(bjyUid, type);
            }
        }
    }

    /**
     * 此回调在视频解码完成后触发
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.i(TAG, "onFirstRemoteVideoDecoded, agora_uid=" + uid + ", "
                + width + "x" + height + ", elapsed=" + elapsed);
        AgoraPeer peer = getPeer(uid);

        if (peer != null) {
            // Decode state and size are stored whether or not anyone has subscribed yet.
            peer.setFirstVideoDecoded(true);
            peer.setVideoSize(width, height);
            // Without a subscriber the observer hears nothing; the stored flags record that the
            // first frame was decoded.
            if (!peer.isSubscribed()) {
                Log.w(TAG, "Nobody subscribe the stream yet. Don't notify onFirstRemoteVideoDecoded");
                return;
            }
            if (mObserver != null) {
                String bjyUid = Enums.convertAgoraUidToBJYUid(uid);
                int type = Enums.UserIdToSessionIntegar(uid);
                Log.d(TAG, "[callback] onRemoteVideoAvailable, uid=" + bjyUid + ", type=" + type);
                peer.setHasFiredVideoAvailable(true);
                mObserver.onRemoteVideoAvailable(bjyUid, type);
            }
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        Log.i(TAG, "onFirstRemoteVideoFrame, agora_uid=" + uid + ", "
                + width + "x" + height + ", elapsed=" + elapsed);
        AgoraPeer peer = getPeer(uid);

        if (peer != null) {
            // Unlike the decoded callback, this one has no subscription check and always notifies
            // through onFirstFrameAvailable.
            peer.setFirstVideoFrame(true);
            if (mObserver != null) {
                String bjyUid = Enums.convertAgoraUidToBJYUid(uid);
                int type = Enums.UserIdToSessionIntegar(uid);
                Log.d(TAG, "[callback] onRemoteVideoAvailable, uid=" + bjyUid + ", type=" + type);
                peer.setHasFiredVideoAvailable(true);
                mObserver.onFirstFrameAvailable(bjyUid, type);
            }
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.i(TAG, "onFirstLocalVideoFrame, " + width + "x" + height + ", elapsed=" + elapsed);

        // Looks up this client's own peer, which exists only after onJoinChannelSuccess has stored
        // it.
        AgoraPeer peer = getPeer(mLocalUserId);

        if (peer != null) {
            peer.setFirstVideoFrame(true);

            if (mObserver != null) {
                // The local uid goes through the same conversion as remote ones, so the observer
                // sees the local user in the same BJY form.
                String bjyUid = Enums.convertAgoraUidToBJYUid(mLocalUserId);
                int type = Enums.UserIdToSessionIntegar(mLocalUserId);
                Log.d(TAG, "[callback] onRemoteVideoAvailable, uid=" + bjyUid + ", type=" + type);
                peer.setHasFiredVideoAvailable(true);
                mObserver.onFirstFrameAvailable(bjyUid, type);
            }
        }
    }
    
    @Override
    public void onRemoteVideoStateChanged(int uid, int state) {
        Log.i(TAG, "onRemoteVideoStateChanged, agora_uid=" + uid + ", state=" + state);
        // Only state 2 raises a warning, with code REMOTE_VIDEO_FREEZED; every other state is only
        // logged.
        if (state == 2 && mObserver != null) {
            BJYRtcEventObserver.WarningInfo warningInfo = new BJYRtcEventObserver.WarningInfo();
            // The session type comes from the Agora uid and is converted into the form the
            // observer's warning expects.
            warningInfo.sessionType = Utility.convertFromeSDKSessionType(Enums.getSessionTypeByUserId(uid));
            warningInfo.uid = Enums.convertAgoraUidToBJYUid(uid);
            warningInfo.code = BJYRtcCommon.WarningCode.REMOTE_VIDEO_FREEZED;
            mObserver.onWarning(warningInfo);
        }
    }

    @Override
    public void onConnectionLost() {
        Log.i(TAG, "onConnectionLost");
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Log.i(TAG, "onConnectionStateChanged:" + connectionStateToString(state, reason));
    }

    @Override
    public void onRequestToken() {
        Log.e(TAG, "##### onRequestToken #####");
        if (mObserver != null) {
            // Forwarded so the observer can supply a new token; onTokenPrivilegeWillExpire below
            // only logs.
            mObserver.onTokenExpired_Agora();
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        Log.i(TAG, "onAudioRouteChanged: " + routingToString(routing));
    }

    @Override
    public void onStreamPublished(String url, int error) {
        Log.i(TAG, "onStreamPublished, url=" + url + ", error=" + error);
    }

    @Override
    public void onStreamUnpublished(String url) {
        Log.i(TAG, "onStreamUnpublished, url=" + url);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        Log.i(TAG, "onTokenPrivilegeWillExpire");
    }

    @Override
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        if (mObserver != null) {
            // Only the lost value is forwarded, with a fixed 0.0 as the third argument; delay and
            // bitrate go nowhere.
            mObserver.onRemoteStreamLost(Enums.convertAgoraUidToBJYUid(uid), lost, 0.0);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        Log.v("BJYEngineEventHandler", "onRemoteVideoStats, uid="
                + stats.uid + ", resolution:" + stats.width
                + "x" + stats.height + ", received_bitrate:"
                + stats.receivedBitrate + ", fps:" + stats.receivedFrameRate
                + ", stream_type:" + stats.rxStreamType);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        Log.v("BJYEngineEventHandler", "onRemoteAudioStats, uid="
                + stats.uid + ", quality:" + stats.quality + ", jitter_buf_delay:"
                + stats.jitterBufferDelay + ", network_trans_delay:" + stats.networkTransportDelay + ", lost_rate:" + stats.audioLossRate);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        Log.v("BJYEngineEventHandler", "onLocalVideoStats[" + mLocalUserId + "], video_bitrate_send:"
                + stats.sentBitrate + ", video_fps_send:" + stats.sentFrameRate + ", video_bitrate_target:"
                + stats.targetBitrate + ", video_fps_target:" + stats.targetFrameRate + ", quality_ind:" + stats.qualityAdaptIndication);
        BJYRtcEventObserver.LocalStreamStats localStats = new BJYRtcEventObserver.LocalStreamStats();
        localStats.fpsSent = stats.sentFrameRate;
        localStats.videoBitrateSent = stats.sentBitrate;
    }

    @Override
    public void onRtcStats(RtcStats stats) {
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        Log.i("BJYEngineEventHandler", "onNetworkQuality, uid="
                + uid + ", txQuality=" + txQuality + ",rxQuality=" + rxQuality);

        if (mObserver != null) {
            // The local uid is replaced by 0 before conversion, so the observer can tell this
            // client's quality from remote users'.
            if (uid == mLocalUserId) {
                uid = 0;
            }
            mObserver.onNetworkQuality(Enums.convertAgoraUidToBJYUid(uid), txQuality, rxQuality);
        }
    }

    /**
     * reason is used as an array index; 1 gives "Dropped", while -1 or 3 gives the unknown text.
     */
    private String offlineReasonToString(int reason) {
        String[] des = {"Quit", "Dropped", "BecomeAudience"};
        if (reason < 0 || reason >= des.length) {
            return "Unknown offline reason";
        }
        return des[reason];
    }

    private String connectionStateToString(int state, int reason) {
        String[] stateDes = {"Disconnected", "Connecting", "Connected", "Reconnecting", "Failed"};
        String[] reasonDes = {"Connecting", "JoinSuccess", "Interrupted", "BannedByServer", "JoinFailed", "LeaveChannel"};
        String unknown = "Unknown state:" + state;
        String unknownReason = "Unknown reason:" + reason;

        // state is 1-based, so state 3 maps to stateDes[2], "Connected", and 0 or 6 is unknown;
        // reason is 0-based, so 2 gives "Interrupted".
        String sd = (state <= 0 || state > stateDes.length) ? unknown : stateDes[state - 1];
        String rd = (reason < 0 || reason >= reasonDes.length) ? unknownReason : reasonDes[reason];

        return "[" + sd + "," + rd + "]";
    }

    private String routingToString(int routing) {
        // codes and des are parallel arrays searched one by one; routing -1 gives "Default", 4
        // gives "LoudSpeaker", and 9 gives the unknown text.
        int[] codes = {-1, 0, 1, 2, 3, 4, 5};
        String[] des = {"Default", "Headset", "Earpiece", "HeadsetNoMic",
                "SpeakerPhone", "LoudSpeaker", "HeadsetBluetooth"};
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == routing) {
                return des[i];
            }
        }
        return "Unknown routing value:" + routing;
    }

    /**
     * This override and the ones below have empty bodies, so these engine events are dropped here.
     */
    @Override
    public void onCameraFocusAreaChanged(Rect rect) {

    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onApiCallExecuted(int error, String api, String result) {

    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {

    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {

    }

    @Override
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {

    }

    public void onRefreshRecordingServiceStatus(int status) {}
}
