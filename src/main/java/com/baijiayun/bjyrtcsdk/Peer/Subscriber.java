/*
 * Drives one receive-only WebRTC connection for a remote user: the constructor posts initInternal
 * to the player's executor, which builds the peer connection and creates an offer whose audio and
 * video receive flags come from the peer parameters. SdpHandler applies that offer locally and
 * then hands it to the SubscriberObserver, or parks it in mPendingOffer until addObserver supplies
 * one. The answer enters through receive, which marks the peer connected, flushes queued local ICE
 * candidates and applies the answer as the remote description. That success flushes queued remote
 * candidates, and stats and the remote stream are reported until close drops the observer.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Stream.StreamParams;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFileRenderer;
import org.webrtc.StatsReport;

public class Subscriber extends Peer {
    private static final String TAG = "bjyrtc-BJYRtcSubscriber";

    // Peer Connection Events Handlers
    private final SdpHandler sdpHandler = new SdpHandler();
    /**
     * Passed to createPeerConnection in initInternal; the callbacks that do work post it to the
     * player's executor rather than running on the WebRTC callback thread.
     */
    private final PeerConnection.Observer peerHandler = new PeerConnectionObserver();

    /**
     * Null until addObserver runs and null again after close; most callbacks test it before
     * reporting, so events after close are dropped.
     */
    private SubscriberObserver mObserver;
    /**
     * Holds the local offer when it is ready before any observer is attached; addObserver delivers
     * it once and clears it.
     */
    private JSONObject mPendingOffer;
    private String subscriberUserId ;
    private RemoteStream mStream;

    private static final int chunkSize = 16 * 1024;
    private Peer.FileState fileState;
    private BufferedInputStream bufferedInputStream;
    private File file;
    private double fileSize = 0;
    private String opposite;
    /**
     * Candidates gathered before status becomes CONNECTED; receive sends them all and clears the
     * list, and resetVariables also empties it.
     */
    private LinkedList<IceCandidate> queuedLocalCandidates = new LinkedList<>();
    /**
     * Remote candidates that arrive before the answer is applied; onSetSuccess adds them to the
     * connection once a remote description exists.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates = new LinkedList<>();
    /**
     * Decides whether addRemoteICECandidate adds a candidate at once or queues it; set true only
     * after the remote answer has been applied.
     */
    private boolean remoteDescriptionSet = false;


    private class PeerConnectionObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {}

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            // Only CONNECTED, COMPLETED, DISCONNECTED and FAILED change status; other states leave
            // it as it was, and nothing changes once the observer is gone.
            mLivePlayer.getExecutor().execute(() -> {
                if (mObserver == null) {
                    return;
                }
                if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
                    status = Configs.ConnectState.CONNECTED;
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    status = Configs.ConnectState.DISCONNECTED;
                    mObserver.close();
                } else if (state == PeerConnection.IceConnectionState.FAILED) {
                    status = Configs.ConnectState.FAILED;
                    mObserver.errors(Errors.E20002);
                }
            });
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {}

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {}

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            mLivePlayer.getExecutor().execute(() -> {
                // status turns CONNECTED either in receive or on ICE connection; until then
                // candidates wait in the queue that receive flushes.
                if (status == Configs.ConnectState.CONNECTED) {
                    sendLocalIceCandidate(candidate);
                } else {
                    queuedLocalCandidates.add(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {}

        @Override
        public void onAddStream(MediaStream mediaStream) {
            mLivePlayer.getExecutor().execute(() -> {
                // Each added stream replaces mStream, and the back reference set here is cleared
                // again in close.
                mStream = new RemoteStream(mLivePlayer, mediaStream);
                mStream.setPeer(Subscriber.this);
                if (mObserver != null) {
                    // Both callbacks get the same user id and stream, ready first and available
                    // second.
                    mObserver.onRemoteStreamReady(subscriberUserId, mStream);
                    mObserver.onStreamAvailable(subscriberUserId, mStream);
                }
            });
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {}

        @Override
        public void onDataChannel(DataChannel dc) {}

        @Override
        public void onRenegotiationNeeded() {}

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}
    }

    public Subscriber(PeerParameters parameters) {
        super(parameters);
        subscriberUserId = parameters.userId;
        initInternal();
    }


    /**
     * Wraps the text as {"type":"message","content":...}, encodes it as UTF-8 and sends it as a
     * non-binary frame; if the data channel is missing or not OPEN the message is dropped without
     * any report.
     */
    public void sendMessage(final String message) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "message");
                    jsonObject.put("content", message);
                    if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(jsonObject.toString().getBytes(Charset.forName("UTF-8")));
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
                        dataChannel.send(buffer);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    public RemoteStream getRemoteStream() {
        return mStream;
    }

    /**
     * Returns candidate handling to its queued state, so a remote description must be applied
     * again before remote candidates are added directly.
     */
    private void resetVariables() {
        queuedLocalCandidates.clear();
        queuedRemoteCandidates.clear();

        remoteDescriptionSet = false;

        mFpsOutputFreezeCount = 0;
    }

    /**
     * Runs on the caller's thread, not the executor. mClosing and the null observer are set first
     * so that executor tasks still pending skip reporting and onSetSuccess does not park an offer;
     * exceptions from the close steps are logged and not rethrown.
     */
    public void close() {
        if(mStream != null)
            mStream.setPeer(null);// 这里 close 之后 mStream 需要置空

        mClosing = true;
        mObserver = null;
        mWebRTCLogObserver = null;

        mStream = null;
        resetVariables();
        try {
            super.closeInternal("Subsciber[" + subscriberUserId +"]");
            if (mVideoFileRenderer != null) {
                mVideoFileRenderer.release();
                mVideoFileRenderer = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "#### Fatal error ocurred when close subscriber: " + subscriberUserId);
            e.printStackTrace();
        }
        LogUtil.i(TAG, "---=== Subsciber[" + subscriberUserId + "] closeInternal done.");
    }

    /**
     * Posted to the executor like the other state changes. mPendingOffer is cleared before the
     * call so an offer produced earlier is delivered exactly once.
     */
    public void addObserver(final SubscriberObserver observer) {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
                if (mPendingOffer != null) {
                    JSONObject offer = mPendingOffer;
                    mPendingOffer = null;
                    observer.offer(offer);
                }
            }
        });
    }

    /**
     * Expects the keys sdpMid, sdpMLineIndex (an int) and candidate; if one is missing the
     * JSONException is logged and the candidate is dropped.
     */
    public void addRemoteICECandidate(JSONObject message) {
        mLivePlayer.getExecutor().execute(()->{
            try {
                IceCandidate candidate = new IceCandidate(message.getString("sdpMid"), message.getInt("sdpMLineIndex"), message.getString("candidate"));
                if (remoteDescriptionSet) {
                    mPeerConnection.addIceCandidate(candidate);
                } else {
                    queuedRemoteCandidates.add(candidate);
                }
                LogUtil.i("Subscriber", "successfully added remote ICE Candidate ");
            } catch (JSONException e) {
                LogUtil.e("Subscriber JSON Error ", e.getMessage());
            }
        });
    }

    /**
     * Builds {"to", "channelId", "candidate":{sdpMid, candidate, sdpMLineIndex}, "type":"offer",
     * "subscribe"}, where channelId is the id set by updatePeerConnectionId. With no observer the
     * candidate is dropped, not queued.
     */
    private void sendLocalIceCandidate(IceCandidate candidate) {
        if (mObserver == null)
            return;
        JSONObject message = new JSONObject();
        JSONObject can = new JSONObject();
        try {
            message.put("to", opposite);
            message.put("channelId", mPeerConnectionId);
            can.put("sdpMid", candidate.sdpMid);
            can.put("candidate", candidate.sdp);
            can.put("sdpMLineIndex", candidate.sdpMLineIndex);
            message.put("candidate", can);
            message.put("type", "offer");
            message.put("subscribe", subscriberUserId);
            Log.v(TAG, message.toString());
            mObserver.iceCandidate(message);

        } catch (JSONException e) {
            mObserver.errors(Errors.E50000);
        }
    }

    /**
     * Takes the answer message. status is set before the flush so candidates gathered after this
     * point are sent directly instead of queued; the answer itself is applied later on the
     * executor.
     */
    public void receive(JSONObject message) {
        this.status = Configs.ConnectState.CONNECTED;

        for (IceCandidate candidate : queuedLocalCandidates) {
            sendLocalIceCandidate(candidate);
        }
        queuedLocalCandidates.clear();

        receiveInternal(message);
    }

    // init new PeerConnection
    private void initInternal(){
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Bundle policy BALANCED, mandatory RTCP multiplexing and an RSA certificate for
                // DTLS complete the configuration.
                PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mPeerParams.iceServers);
                // TCP candidates are only useful when connecting to a server that supports
                // ICE-TCP.
                rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
                rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
                rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                rtcConfig.keyType = PeerConnection.KeyType.RSA;
                // The state moves to CREATED once createOffer has been called, while the offer
                // itself completes later in SdpHandler. Without a factory the state stays INIT and
                // no connection or offer is made.
                setPeerState(PEER_STATE.INIT);

                if(mLivePlayer.getPeerConnectionFactory() != null){
                    mPeerConnection = mLivePlayer.getPeerConnectionFactory().createPeerConnection(rtcConfig, peerHandler);
                    updatePeerConnectionId();
                    LogUtil.i(TAG, "Update Subscriber[" + subscriberUserId + "] PeerConnection id:" + getPeerConnectionId());

                    MediaConstraints sdpMediaConstraints = new MediaConstraints();
                    // For example subAudio=true and subVideo=false give OfferToReceiveAudio "true"
                    // and OfferToReceiveVideo "false", so the offer asks only for audio.
                    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", Boolean.toString(mPeerParams.subAudio)));
                    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(mPeerParams.subVideo)));
                    sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", Boolean.toString(true)));

                    LogUtil.i(TAG, "create offer. offer_audio:" + Boolean.toString(mPeerParams.subAudio) + ", offer_video:" + Boolean.toString(mPeerParams.subVideo));
                    mPeerConnection.createOffer(sdpHandler, sdpMediaConstraints);
                    setPeerState(PEER_STATE.CREATED);
                }
            }
        });
    }

    // 复用 PeerConnection实例，类似设置Answer
    private void receiveInternal(final JSONObject message){
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The incoming SDP is rewritten by Util.preferCodec using the player's video
                    // codec name before it is wrapped as an ANSWER. If the connection was never
                    // created, the answer is ignored.
                    String sdp = Util.preferCodec(message.getString("sdp"), mLivePlayer.getVideoCodec().toString(), false,
                            "Subscriber" + "_" + subscriberUserId + "_receiveInternal" );
                    SessionDescription answer = new SessionDescription(
                            SessionDescription.Type.ANSWER,
                            sdp);
                    if(mPeerConnection != null){
                        mPeerConnection.setRemoteDescription(sdpHandler, answer);
                    }
                } catch (JSONException e) {
                    if (mObserver != null){
                        mObserver.errors(Errors.E50000);
                    }
                }
            }
        });
    }

    public void addStreamParams(StreamParams streamParams) {
        this.mStreamParams = streamParams;
    }

    private StreamParams mStreamParams;
    public StreamParams getStreamParams() {
        return this.mStreamParams;
    }

    public void annoucedChanges(StreamParams streamParams) {
        if (mWebRTCLog != null) {
            mWebRTCLog.enableCheck(streamParams);
        }
    }

    public void muteCheck() {
        if (mWebRTCLog != null) {
            mWebRTCLog.muteCheck();
        }
    }

    // 成功collect 统计信息之后的回调
    private BJYRtcStats.PeerStatsObserver mWebRTCLogObserver = new BJYRtcStats.PeerStatsObserver() {
        @Override
        public void onStats(BJYRtcStats.PeerStats peerStats) {
            // The cast assumes this observer only ever gets subscriber stats.
            BJYRtcStats.SubscriberStats subscriberStats = (BJYRtcStats.SubscriberStats) peerStats;
            Log.d("SubscriberStats", subscriberUserId + ", " +subscriberStats.toString());
            if (mObserver == null || mClosing) {
                return;
            }

            // Counts consecutive reports without output frames; the count restarts after 15.
            if (subscriberStats.videoFpsOutput == 0) {
                mFpsOutputFreezeCount++;
                // For example, after 14 zero reports the count is 14; the 15th makes it 15 and it
                // is set back to 0, so the value stays between 0 and 14.
                if (mFpsOutputFreezeCount >= 15) {
                    mFpsOutputFreezeCount = 0;
                }
            } else {
                mFpsOutputFreezeCount = 0;
            }
            // Stats are forwarded whatever the frame rate, as long as an observer is present and
            // close has not begun.
            mObserver.onRemoteStreamStats(peerStats);
        }
    };

    // 获取到订阅者本地的视频统计信息回调给 livePlayer
    private BJYRtcStats.PeerStatsReporter mStatsReporter = new BJYRtcStats.PeerStatsReporter() {
        @Override
        public void onComplete(ArrayList<StatsReport> reports) {
            // The raw reports go to the player as a dynamic log tagged with this subscriber's user
            // id.
            if (mLivePlayer != null) {
                mLivePlayer.sendPeerStatsLog(Enums.LogReportType.LOG_TYPE_DYNAMIC,
                        reports, subscriberUserId);
            }
        }
    };

    /**
     * Serves both the local offer (create, then set local) and the remote answer (set remote);
     * onSetSuccess tells them apart by whether a remote description exists yet.
     */
    private class SdpHandler implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            mLivePlayer.getExecutor().execute(() -> {
                if (mPeerConnection != null) {
                    // Passing this handler again routes the result of setLocalDescription back to
                    // onSetSuccess.
                    mPeerConnection.setLocalDescription(sdpHandler, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            mLivePlayer.getExecutor().execute(() -> {
                if (mPeerConnection == null) {
                    return;
                }
                if (mPeerConnection.getRemoteDescription() == null) {
                    // local offer set: hand it to the session to send as "subscribe"; the constructor starts
                    // the offer before the session's addObserver has run, so it may have to wait for it there
                    JSONObject offer = new JSONObject();
                    try {
                        offer.put("type", "offer");
                        offer.put("subscribe", subscriberUserId);
                        offer.put("sdp", mPeerConnection.getLocalDescription().description);
                        if (mObserver != null) {
                            mObserver.offer(offer);
                        } else if (!mClosing) {
                            // While closing, the offer is discarded rather than parked.
                            mPendingOffer = offer;
                        }
                    } catch (JSONException e) {
                        if (mObserver != null) {
                            mObserver.errors(Errors.E50000);
                        }
                    }
                } else {
                    // Queued candidates are added in arrival order before the flag is set, so
                    // later candidates go straight to the connection.
                    for (IceCandidate candidate : queuedRemoteCandidates) {
                        mPeerConnection.addIceCandidate(candidate);
                    }
                    queuedRemoteCandidates.clear();
                    remoteDescriptionSet = true;
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Create and set failures are both reported as E20002, like an ICE failure. They run
            // directly on the WebRTC callback thread, not on the executor.
            if (mObserver != null) {
                mObserver.errors(Errors.E20002);
            }
        }

        @Override
        public void onSetFailure(String error) {
            if (mObserver != null) {
                mObserver.errors(Errors.E20002);
            }
        }
    }

    private String mSavedVideoFilePath;
    private boolean mSaveVideoStream = false;
    private final String SAVE_VIDEO_PATH_PREFIX = "/sdcard/bjy_saved_";
    private int mSavedVideoWidth = 1280;
    private int mSavedVideoHeight = 720;
    private VideoFileRenderer mVideoFileRenderer;

    /**
     * Counts consecutive stats reports whose output frame rate is 0; it stays in 0..14 and
     * resetVariables zeroes it.
     */
    private int mFpsOutputFreezeCount = 0;
}
