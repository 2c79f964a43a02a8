/*
 * Publishes the local media stream over a WebRTC peer connection and drives its signaling through
 * a PublisherObserver. publish() tears down any previous connection, builds a new one with the
 * local stream, creates an offer and passes it to the observer as JSON. The answer arrives through
 * receivePubAnswer, which first flushes queued local ICE candidates and then sets the remote
 * description. Remote candidates that arrive before that description succeeds are queued and added
 * once it does. receivePubReady marks the publish complete; a 5-second main-thread timer reports
 * an error if that has not happened. Most work is posted to the player's executor, and close() and
 * unpublished() reset the shared queues, flags and senders.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Publisher is one kind of Peer.
 * It deals with publish operation.
 *
 */

public class Publisher extends Peer {
    private static final String TAG = "bjyrtc-BJYRTCPublisher";

    // Observer for outside
    private PublisherObserver mObserver;

    // internal observer
    private SdpObserverImpl mSdpObserver;
    private PeerConnection.Observer mPeerConnectionObserver;

    // candidates
    private LinkedList<IceCandidate> queuedLocalCandidates = new LinkedList<>();
    /**
     * Remote candidates received before the answer is applied; onSetSuccess adds them and clears
     * the list.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates = new LinkedList<>();

    /**
     * Becomes true only after the remote answer is set; addRemoteICECandidate uses it to choose
     * between adding directly and queuing.
     */
    private boolean remoteDescriptionSet = false;

    /**
     * Filled by track kind after the local stream is added; the video sender is what
     * updateBitrateRange adjusts.
     */
    private RtpSender mVideoRtpSender = null;
    private RtpSender mAudioRtpSender = null;

    /**
     * PUBLISHING once an offer is requested, PUBLISHED on receivePubReady, UNPUBLISHED after
     * unpublished(), INIT after close() or an SDP failure.
     */
    private PUBLISH_STATE mPubState = PUBLISH_STATE.INIT;

    // file send
    private static final int chunkSize = 16 * 1024;
    private File file;
    private BufferedInputStream bufferedInputStream;
    /**
     * Byte count that sendFileInternal counts down while reading chunks.
     */
    private double fileSize = 0;
    private String opposite;
    private Peer.FileState fileState;

    /**
     * Counts consecutive stats reports with zero sent video fps and wraps back to zero at 15.
     */
    private int mFpsSendFreezeCount = 0;

    /**
     * Bound to the main looper, so the publish timeout runs on the main thread rather than the
     * executor.
     */
    private Handler mHandler;
    /**
     * publishTimeoutRunnable treats PUBLISHED, UNPUBLISHING and UNPUBLISHED as finished; only INIT
     * and PUBLISHING lead to a timeout error.
     */
    public enum PUBLISH_STATE {
        INIT,
        PUBLISHING,
        PUBLISHED,
        UNPUBLISHING,
        UNPUBLISHED,
    }

    /**
     * Lets outside code move the state, for example to UNPUBLISHING, which stops the timeout from
     * reporting.
     */
    public void setPublishState(PUBLISH_STATE state) {
        mPubState = state;
    }

    public PUBLISH_STATE getPublishState() {
        return mPubState;
    }

    /**
     * Returns null when no player is attached, so callers check before use.
     */
    private LocalStream getLocalStream() {
        return mLivePlayer != null ? mLivePlayer.getLocalStream() : null;
    }

    public Publisher(PeerParameters peerParameters, AbstractStream stream) {
        super(peerParameters);
        role = Role.Publisher;

        // The handler is created here, so the timeout runnable can be posted and removed for the
        // whole life of the publisher.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * send message through data channel.
     *
     * @param msg message content to send
     **/
    public void sendMessage(final String msg) {
        // The message is wrapped as {"type":"message","content":msg} and sent as a UTF-8 text
        // frame (binary=false). It is dropped without notice if the channel is missing or not
        // OPEN.
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("type", "message");
                    json.put("content", msg);

                    if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                        byte[] content =  json.toString().getBytes(Charset.forName("UTF-8"));
                        ByteBuffer byteBuffer = ByteBuffer.wrap(content);
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
                        dataChannel.send(buffer);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    /**
     * add observer
     *
     * @param observer webrtc lifecycle observer
     **/
    public void addObserver(final PublisherObserver observer) {
        // The observer is set on the executor, so tasks queued before this call still see the
        // previous observer.
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
            }
        });
    }

    /**
     * Receives webrtc stats of the local stream and forwards them to the observer.
     **/
    private BJYRtcStats.PeerStatsObserver mWebRTCLogObserver = new BJYRtcStats.PeerStatsObserver() {
        @Override
        public void onStats(BJYRtcStats.PeerStats peerStats) {
            // Assumes the stats source was created with Role.Publisher, which runRtcStatsReport
            // does.
            BJYRtcStats.PublisherStats stats = (BJYRtcStats.PublisherStats) peerStats;
            Log.d("PublisherStats", stats.toString());
            // Reports whose id differs from the current local stream's id are ignored.
            if (getLocalStream().getId() != stats.id) {
                return;
            }
            if (mObserver != null && !mClosing) {
                // A zero-fps report only advances the freeze counter; the stats are forwarded
                // below either way.
                if (stats.videoFpsSent == 0) {
                    mFpsSendFreezeCount++;
                    if (mFpsSendFreezeCount >= 15) {
                        mFpsSendFreezeCount = 0;
                    }
                } else {
                    mFpsSendFreezeCount = 0;
                }
                mObserver.onStreamStats(peerStats);
            }
        }
    };

    /**
     * Sends collected peer stats to the log report.
     **/
    private BJYRtcStats.PeerStatsReporter mStatsReporter = new BJYRtcStats.PeerStatsReporter() {
        @Override
        public void onComplete(ArrayList<StatsReport> list) {
            if (mLivePlayer != null) {
                mLivePlayer.sendPeerStatsLog(Enums.LogReportType.LOG_TYPE_DYNAMIC, list, null);
            }
        }
    };


    /**
     * Create the peer connection and send a publish offer.
     *
     * @param errorWhenNoCameraPermission passed to the local stream's init
     */
    public void publish (final boolean errorWhenNoCameraPermission) {
        // Order matters: the peer state is set to INIT, the stream is prepared, the connection is
        // built, the offer is requested, then stats collection and the timeout start.
        mLivePlayer.getExecutor().execute(() -> {
            // Construct sdp constraints for local peer
            MediaConstraints localSdpConstraints = new MediaConstraints();
            // The offer also asks to receive audio and video, even though this peer only sends.
            localSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            localSdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            localSdpConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

            setPeerState(PEER_STATE.INIT);

            // switch local stream to running mode
            if (getLocalStream() != null) {
                // The stream is linked to this peer before init so init can refer back to it.
                getLocalStream().setPeer(this);
                getLocalStream().init(errorWhenNoCameraPermission);
            }

            // On failure the task returns before the state becomes PUBLISHING, so no offer is made
            // and no timeout is posted.
            if (!createPeerConnectionInternal()) {
                LogUtil.e(TAG, "Create PeerConnection failed");
                return;
            }

            mSdpObserver = new SdpObserverImpl();
            mPubState = PUBLISH_STATE.PUBLISHING;
            LogUtil.v(TAG, "Publish start, create offer......");
            // Create offer
            mPeerConnection.createOffer(mSdpObserver, localSdpConstraints);

            // Start webrtc stats collect
            runRtcStatsReport();
            if (mHandler != null) {
                // After 5000 ms, E20004 is reported unless receivePubReady or an unpublish has
                // moved the state on; resetVariables cancels this timer.
                mHandler.postDelayed(publishTimeoutRunnable, 5000);
            }
        });
    }

    /**
     * Clean cached variables
     *
     */
    private void resetVariables() {
        // Clears all per-connection state so a new connection starts with empty candidate queues
        // and no stale senders.
        mAudioRtpSender = null;
        mVideoRtpSender = null;
        queuedLocalCandidates.clear();
        queuedRemoteCandidates.clear();
        remoteDescriptionSet = false;
        mFpsSendFreezeCount = 0;

        mSdpObserver = null;
        mPeerConnectionObserver = null;
        if (mHandler != null) {
            // Cancels a pending timeout so an earlier attempt cannot report an error against the
            // next one.
            mHandler.removeCallbacks(publishTimeoutRunnable);
        }
        // clean renderer
        if (mPeerConnection != null && getLocalStream() != null) {
            getLocalStream().updateVideoRenderer(null, false);
            getLocalStream().unpublished();
        }
    }

    public void close() {
        // mClosing stops stats forwarding, and the observer is set to null before teardown so
        // later callbacks report nothing.
        mClosing = true;

        mObserver = null;
        mWebRTCLogObserver = null;

        if (mLivePlayer != null) {
            // Turns off the audio saving that receivePubReady turned on.
            mLivePlayer.toggleAudioSave(false);
        }
        resetVariables();

        // De-couple stream-peer here.
        if (getLocalStream() != null) {
            // Unlinks the stream from this peer; publish() links it again.
            getLocalStream().setPeer(null);
        }

        try {
            // Exceptions from closeInternal are printed, not rethrown, so the state still returns
            // to INIT.
            super.closeInternal("Publisher");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPubState = PUBLISH_STATE.INIT;
    }

    /**
     * Unlike close(), keeps the observer and the stream link, so publish() can be called again;
     * the state ends as UNPUBLISHED.
     */
    public void unpublished() {
        LogUtil.v(TAG, Util.getThreadInfo() + "##### Local user unpublished, close peer connection and clear state");
        resetVariables();
        try {
            super.closeInternal("Publisher");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPubState = PUBLISH_STATE.UNPUBLISHED;
    }

    /**
     * create the peer connection and add the local media stream
     *
     * @return true if the peer connection was created successfully
     */
    private boolean createPeerConnectionInternal() {
        // Returns false without side effects when there is no player or factory yet.
        if (mLivePlayer == null) {
            return false;
        }
        PeerConnectionFactory factory = mLivePlayer.getPeerConnectionFactory();
        if (factory == null) {
            return false;
        }

        // Ensure no peer connection exists before creating a new one
        LogUtil.i(TAG, "Unpublished current Publisher before create new PeerConnection");
        // This also resets queues, flags and senders and cancels the timeout. It sets the state to
        // UNPUBLISHED, which publish() then replaces with PUBLISHING.
        unpublished();

        // Build rtc configuration
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mPeerParams.iceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // BALANCED bundling with RTCP mux required and DTLS-SRTP on; RTP data channels are off, so
        // data channels come only through onDataChannel.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.RSA;
        rtcConfig.enableDtlsSrtp = true;
        rtcConfig.enableRtpDataChannel = false;

        mPeerConnectionObserver = new PeerConnectionObserverImpl();
        mPeerConnection = factory.createPeerConnection(rtcConfig, mPeerConnectionObserver);
        // Gives the new connection a fresh id; the offer's peerId and each candidate's channelId
        // use it.
        updatePeerConnectionId();
        LogUtil.i(TAG, "Update Publisher PeerConnection id:" + getPeerConnectionId());

        // Get local mMediaStream
        if (getLocalStream() != null) {
            MediaStream localMediaStream = getLocalStream().getMediaStream();
            if (localMediaStream == null) {
                LogUtil.e(TAG, "FATAL: Local MediaStream is null, cannot create offer!!");
                // Returning here leaves the new connection in place, but the peer state never
                // reaches CREATED.
                return false;
            }
            LogUtil.v(TAG, "Add local media mStream and create offer");

            mPeerConnection.addStream(localMediaStream);
            if (mPeerConnection.getSenders().size() != 0) {
                // Senders without a track are skipped; when a kind appears more than once, the
                // last sender of that kind is kept.
                for (RtpSender sender : mPeerConnection.getSenders()) {
                    if (sender.track() != null) {
                        String trackType = sender.track().kind();
                        if (trackType.equals("video")) {
                            LogUtil.v(TAG, "Found video sender.");
                            mVideoRtpSender = sender;
                        } else if (trackType.equals("audio")) {
                            LogUtil.v(TAG, "Found audio sender.");
                            mAudioRtpSender = sender;
                        }
                    }
                }
            } else {
                LogUtil.e(TAG, "Failed to get RtpSenders from local peerconnection");
            }
        }

        setPeerState(PEER_STATE.CREATED);
        return true;
    }

    /**
     * Media data report to server.
     *
     **/
    private void runRtcStatsReport() {
        // Stats are collected only when a local stream exists; the reporter that sends logs is
        // attached only when mEnableStatsReport is set.
        if (getLocalStream() != null) {
            mWebRTCLog = new BJYRtcStats(
                    mPeerConnection,
                    Role.Publisher,
                    getLocalStream(),
                    mWebRTCLogObserver,
                    mPeerParams.enableQualityMonitor,
                    mSFUSessionOptions,
                    mLivePlayer.getExecutor(),
                    mLivePlayer.getContext()
            );

            if (mEnableStatsReport) {
                mWebRTCLog.setStatsReporter(mStatsReporter);
            }
            mWebRTCLog.start();
        }
    }


    /**
     * SDP callbacks of the publishing peer connection
     *
     */
    private class SdpObserverImpl implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription sessionDescription) {
            // Rewrites the offer so the player's video codec is preferred before it becomes the
            // local description; success then arrives in onSetSuccess.
            mLivePlayer.getExecutor().execute(() -> {
                if (mPeerConnection == null) {
                    return;
                }
                LogUtil.v(TAG, Util.getThreadInfo() + "### onCreateSuccess -> onSetSuccess - " + sessionDescription.type);
                String videoCodec = mLivePlayer.getVideoCodec().toString();
                String codecSdp = Util.preferCodec(sessionDescription.description, videoCodec,
                        false, TAG);
                SessionDescription modifiedSdp = new SessionDescription(
                        sessionDescription.type, codecSdp);
                mPeerConnection.setLocalDescription(mSdpObserver, modifiedSdp);
            });
        }

        @Override
        public void onSetSuccess() {
            mLivePlayer.getExecutor().execute(() -> {
                if (mPeerConnection == null) {
                    return;
                }
                // With no remote description yet, this success belongs to setLocalDescription, so
                // the signaling offer is built from the applied local SDP.
                if (mPeerConnection.getRemoteDescription() == null) {
                    // After setLocalDescription, we will build offer message here
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", "offer");
                        json.put("from", mId);
                        // The uid is sent as a number when mIsIdInteger is set, and otherwise as
                        // the raw string.
                        if (mIsIdInteger) {
                            json.put("uid", Integer.parseInt(mId));
                        } else {
                            json.put("uid", mId);
                        }
                        json.put("role", role.toString().toLowerCase());
                        json.put("peerId", mPeerConnectionId);
                        // 1 when the player reports that a remote user is recording, else 0; also
                        // 0 when there is no player.
                        json.put("recording",
                                (mLivePlayer != null && mLivePlayer.isRemoteUserRecording()) ? 1 : 0);
                        json.put("supportedvideoprofile", 1);
                        JSONArray streams = new JSONArray();
                        if (getLocalStream() != null) {
                            JSONObject stream = getLocalStream().getStreamInfo();
                            // Empty stream info is left out, so "streams" can be an empty array.
                            if (stream != null && stream.length() > 0) {
                                streams.put(stream);
                            }
                        }
                        json.put("streams", streams);
                        json.put("sdp", mPeerConnection.getLocalDescription().description);
                        json.put("room", mRoom);

                        // 序列化SFU配置参数
                        if (mEnableStatsReport && mSFUSessionOptions != null) {
                            json.put("sfu_server_option", mSFUSessionOptions.serverProperties);
                            json.put("sfu_api_option", mSFUSessionOptions.apiOptions);
                        }

                        LogUtil.d(TAG, Util.getThreadInfo() + json.toString());
                        if (mObserver != null) {
                            mObserver.offer(json);
                        } else {
                            // Without an observer the offer is only logged, and publishing can
                            // then end only through the timeout.
                            LogUtil.e(TAG, "### Publisher's observer is null, drop offer!!");
                        }
                    } catch (JSONException e) {
                        mObserver.errors(Errors.E50000);
                    }
                } else {
                    // After remote description is set, add queued remote candidates
                    for (IceCandidate candidate : queuedRemoteCandidates) {
                        mPeerConnection.addIceCandidate(candidate);
                    }
                    queuedRemoteCandidates.clear();
                    remoteDescriptionSet = true;
                }
            });
        }

        @Override
        public void onCreateFailure(String s) {
            // Resets the state to INIT, so the pending timeout still reports E20004.
            mPubState = PUBLISH_STATE.INIT;
            LogUtil.e(TAG, "### SDP onCreateFailure " + s);
        }

        @Override
        public void onSetFailure(String s) {
            mPubState = PUBLISH_STATE.INIT;
            LogUtil.e(TAG, "### SDP onSetFailure " + s);
        }
    }

    /**
     * send a local candidate to the observer
     *
     * @param candidate local sdp candidate object
     **/
    private void sendLocalCandidate(IceCandidate candidate) {
        // The JSON shape is
        // {"type":"offer","to":opposite,"channelId":peerId,"candidate":{"sdpMid","candidate","sdpMLineIndex"}};
        // nothing is sent when there is no observer.
        JSONObject json = new JSONObject();
        JSONObject msgContent = new JSONObject();
        if (mObserver == null) {
            return;
        }
        try {
            json.put("type", "offer");
            json.put("to", opposite);
            json.put("channelId", mPeerConnectionId);
            msgContent.put("sdpMid", candidate.sdpMid);
            msgContent.put("candidate", candidate.sdp);
            msgContent.put("sdpMLineIndex", candidate.sdpMLineIndex);
            json.put("candidate", msgContent);
            Log.v(TAG, json.toString());
            mObserver.iceCandidate(json);
        }  catch (JSONException e) {
            mObserver.errors(Errors.E50000);
        }
    }

    /**
     * define PeerConnection Observer
     *
     **/
    private class PeerConnectionObserverImpl implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {}

        @Override
        public void onIceCandidate(final IceCandidate iceCandidate) {
            // Queues while not CONNECTED. Once connected, the new candidate is sent first and then
            // the backlog: with A and B queued and C arriving, the order is C, A, B.
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (mObserver == null) {
                        return;
                    }
                    // status becomes CONNECTED in receivePubAnswer, or later through ICE COMPLETED
                    // or CONNECTED.
                    if (status != Configs.ConnectState.CONNECTED) {
                        queuedLocalCandidates.add(iceCandidate);
                    } else {
                        if (queuedLocalCandidates.size() > 0) {
                            sendLocalCandidate(iceCandidate);
                            for (IceCandidate candidate : queuedLocalCandidates) {
                                sendLocalCandidate(candidate);
                            }
                            queuedLocalCandidates.clear();
                        } else {
                            sendLocalCandidate(iceCandidate);
                        }
                    }
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {}

        @Override
        public void onIceConnectionReceivingChange(boolean b) {}

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
            // iceStatus is recorded even when there is no observer; only the status changes and
            // callbacks below need one.
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.v(TAG, Util.getThreadInfo() + "## onIceConnectionChange " + iceConnectionState);
                    iceStatus = iceConnectionState;
                    if (mObserver == null)
                        return;
                    switch (iceConnectionState) {
                        case COMPLETED:
                            LogUtil.d(TAG, "### ICE COMPLETED ###");
                            status = Configs.ConnectState.CONNECTED;
                            break;
                        case CONNECTED:
                            LogUtil.d(TAG, "### ICE CONNECTED ###");
                            status = Configs.ConnectState.CONNECTED;
                            break;
                        case DISCONNECTED:
                            LogUtil.d(TAG, "### ICE DISCONNECTED ###");
                            status = Configs.ConnectState.DISCONNECTED;
                            // On ICE disconnect the observer is asked to close; status is set
                            // first.
                            mObserver.close();
                            break;
                        case NEW:
                            LogUtil.d(TAG, "### ICE NEW ###");
                            break;
                        case CHECKING:
                            LogUtil.d(TAG, "### ICE CHECKING ###");
                            break;
                        case FAILED:
                            LogUtil.d(TAG, "### ICE FAILED ###");
                            status = Configs.ConnectState.FAILED;
                            // FAILED reports E20002, and CLOSED below reports E20003; NEW and
                            // CHECKING are only logged.
                            mObserver.errors(Errors.E20002);
                            break;
                        case CLOSED:
                            LogUtil.d(TAG, "### ICE CLOSED ###");
                            status = Configs.ConnectState.CLOSED;
                            mObserver.errors(Errors.E20003);
                            break;
                    }
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {}

        @Override
        public void onAddStream(MediaStream mediaStream) {
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            // Ignored when data channels are disabled. A channel labelled "file" becomes the file
            // channel, and any other label replaces dataChannel.
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!mEnableDataChannel) {
                        LogUtil.i(TAG, "DataChannel disabled, skip datachannel callback " + dc.label());
                        return ;
                    }
                    LogUtil.i(TAG, "Receive DataChannel callback from server " + dc.label());
                    if (dc.label().equals("file")) {
                        fileChannel = dc;
                        fileChannel.registerObserver(fileChannelObserver);
                    } else {
                        dataChannel = dc;
                        dataChannel.registerObserver(dataChannelObserver);
                    }
                }
            });
        }

        @Override
        public void onRenegotiationNeeded() {}

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {}
    }

    /**
     * Reports a publish timeout unless publishing has finished or is being undone
     *
     */
    private Runnable publishTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The check runs on the main thread and reads mPubState as it stands at that moment.
            if (mPubState == PUBLISH_STATE.PUBLISHED || mPubState == PUBLISH_STATE.UNPUBLISHED || mPubState == PUBLISH_STATE.UNPUBLISHING) {
                //just ignore
            } else if (mObserver != null) {
                mObserver.errors(Errors.E20004);
            }
        }
    };


    /**
     * add remote sdp's candidates to peer
     *
     **/
    public void addRemoteICECandidate(final JSONObject candidate) {
        // Expects the keys sdpMid, sdpMLineIndex and candidate; a missing key is logged and the
        // candidate dropped. Without a player, nothing happens.
        if (mLivePlayer != null) {
            mLivePlayer.getExecutor().execute(() -> {
                try {
                    IceCandidate remoteCandidate = new IceCandidate(candidate.getString("sdpMid"),
                            candidate.getInt("sdpMLineIndex"),
                            candidate.getString("candidate"));
                    if (remoteDescriptionSet) {
                        // If remote description is set properly, add candidate to current peerconnection
                        LogUtil.i(TAG, "Add remote ice candidate to peerconnection");
                        // The remote answer is already applied, so the candidate can be added at
                        // once.
                        mPeerConnection.addIceCandidate(remoteCandidate);
                    } else {
                        // Keep the candidate until the remote description is set
                        LogUtil.i(TAG, "Add remote ice candidate to remote candidate queue");
                        queuedRemoteCandidates.add(remoteCandidate);
                    }
                } catch (JSONException e) {
                    LogUtil.e("Publisher JSON Error ", e.getMessage());
                }
            });
        }
    }

    /**
     * receive answer, send queued local candidates,
     * then handle remote sdp
     *
     **/
    public void receivePubAnswer(final JSONObject message) {
        // Set on the caller's thread before the task runs, so candidates gathered from now on are
        // sent directly instead of queued.
        status = Configs.ConnectState.CONNECTED;
        if (mLivePlayer != null) {
            mLivePlayer.getExecutor().execute(() -> {
                // Sends candidates gathered before the answer arrived, in the order they were
                // gathered.
                for (IceCandidate candidate : queuedLocalCandidates) {
                    sendLocalCandidate(candidate);
                }
                queuedLocalCandidates.clear();
                // receiveInternal posts another task, so the remote description is set after this
                // flush.
                receiveInternal(message);
            });
        }
    }

    public void receivePubReady() {
        // PUBLISHED suppresses the timeout error; audio saving is turned on here and off again in
        // close().
        mPubState = PUBLISH_STATE.PUBLISHED;
        if (mLivePlayer != null) {
            mLivePlayer.toggleAudioSave(true);
        }
    }

    /**
     * block until the preview has initialized the local stream
     */
    private void waitForPreviewReady() {
        // Polls every 20 ms and blocks the calling thread until the preview is ready; an interrupt
        // is printed and the loop goes on.
        if (mLivePlayer == null) {
            return;
        }
        while (!mLivePlayer.isPreviewReady()) {
            LogUtil.w(TAG, "### Preview is initialize local stream, wait...");

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * handle remote answer sdp and set it as remote description
     *
     **/
    private void receiveInternal(final JSONObject message) {
        // Prefers the player's video codec in the answer and, when the current video level has a
        // nonzero start bitrate, writes it into the SDP; otherwise only the codec preference
        // changes.
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (mObserver == null) {
                    return;
                }
                try {
                    String videoCodec = mLivePlayer.getVideoCodec().toString();
                    String sdpDescription = message.getString("sdp");
                    String codecSdp = Util.preferCodec(sdpDescription, videoCodec, false, "Publisher_receiveInternal");
                    String startedCodecSdp;
                    final int mediaLevel = mLivePlayer.getVideoLevel();
                    final VideoLevelInfo levelInfo = mLivePlayer.getVideoLevelInfo(mediaLevel);
                    int startBW = levelInfo != null ? levelInfo.startBitrate : 0;
                    if (startBW != 0) {
                        startedCodecSdp = Util.setStartBitrate(videoCodec, true, codecSdp, startBW);
                    } else {
                        startedCodecSdp = codecSdp;
                    }
                    SessionDescription answerSdp =
                            new SessionDescription(SessionDescription.Type.ANSWER, startedCodecSdp);
                    // Skipped when the connection or the SDP observer was reset in the meantime;
                    // success continues in onSetSuccess.
                    if (mPeerConnection != null && mSdpObserver != null) {
                        mPeerConnection.setRemoteDescription(mSdpObserver, answerSdp);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }

    /*****************************file send***********************************/

    private void sendFileName(final String fileName, final double fileSize, final String fileType) {
        // Sends file metadata as {"type":"file","file":{"type","name","size"}} over the message
        // data channel, not the file channel; it is dropped if that channel is not OPEN.
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject msgContent = new JSONObject();
                try {
                    json.put("type", "file");
                    msgContent.put("type", fileType);
                    msgContent.put("name", fileName);
                    msgContent.put("size", fileSize);
                    json.put("file", msgContent);
                    Log.v(TAG, json.toString());

                    if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                        byte[] content =  json.toString().getBytes(Charset.forName("UTF-8"));
                        ByteBuffer byteBuffer = ByteBuffer.wrap(content);
                        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
                        dataChannel.send(buffer);
                    }
                } catch (JSONException e) {
                    mObserver.errors(Errors.E50000);
                }
            }
        });
    }


    /**
     * Registered on the message channel; it handles nothing, so incoming messages are ignored.
     */
    private DataChannel.Observer dataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onStateChange() {}

        @Override
        public void onBufferedAmountChange(long previousAmount) {}

        @Override
        public void onMessage(final DataChannel.Buffer buffer) {}
    };

    private DataChannel.Observer fileChannelObserver = new DataChannel.Observer() {
        @Override
        public void onStateChange() {
            // A state change while a send is marked BUSY starts sendFileInternal; otherwise the
            // state becomes FREE.
            if (fileState == FileState.BUSY) {
                sendFileInternal();
            } else {
                fileState = FileState.FREE;
            }
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {}

        @Override
        public void onMessage(final DataChannel.Buffer buffer) {}
    };

    /**
     * Reads the file in 16 KiB binary frames until the counted size is used up or a read ends the
     * stream. For fileSize 40000 the frames are 16384, 16384 and 7232 bytes.
     */
    private void sendFileInternal() {
        fileState = FileState.BUSY;
        Log.v(TAG, "Send file name:" + file.getName() + " size:" + fileSize);
        double remain;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            remain = fileSize;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file leaves fileState BUSY and sends nothing.
            return;
        }
        while (remain > 0) {
            byte[] content;
            int result;
            try {
                if (remain > chunkSize) {
                    content = new byte[chunkSize];
                    result = bufferedInputStream.read(content, 0, chunkSize);
                } else {
                    content = new byte[(int)remain];
                    result = bufferedInputStream.read(content, 0, (int)remain);
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            // End of stream before the counted size stops the loop; the stream is still closed
            // below.
            if (result < 0) {
                break;
            }
            remain -= result;
            ByteBuffer byteBuffer = ByteBuffer.wrap(content);
            DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, true);
            fileChannel.send(buffer);
        }
        try {
            bufferedInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * update RtpParameters of bitrate for current rtp sender.
     * @see org.webrtc.RtpParameters.Encoding
     */
    public void updateBitrateRange()
    {
        // Needs the video sender from createPeerConnectionInternal and a player to read the level
        // from.
        if (mVideoRtpSender == null || mLivePlayer == null)
        {
            return;
        }
        RtpParameters senderParameters = mVideoRtpSender.getParameters();
        // Encodings can be empty until negotiation has set up the sender; nothing is changed then.
        if (senderParameters.encodings.size() == 0)
        {
            LogUtil.w(TAG, "RtpParameters are not ready.");
            return;
        }

        final int mediaLevel = mLivePlayer.getVideoLevel();
        final VideoLevelInfo levelInfo = mLivePlayer.getVideoLevelInfo(mediaLevel);
        LogUtil.i(TAG, "Publisher update bitrate range, current video level:" + mediaLevel);
        if (null != levelInfo)
        {
            for (RtpParameters.Encoding encoding : senderParameters.encodings)
            {
                // Level values are in kbps, so a minBitrate of 300 becomes 300000 bps; the same
                // limits apply to every encoding.
                encoding.minBitrateBps = levelInfo.minBitrate * 1000;// need convert to bps
                encoding.maxBitrateBps = levelInfo.maxBitrate * 1000;// need convert to bps
                encoding.maxFramerate = levelInfo.maxFramerate;
            }
            // A failed setParameters is logged, and the log line below is still written.
            boolean rlt = mVideoRtpSender.setParameters(senderParameters);
            if (!rlt) {
                LogUtil.e(TAG, "RtpSender.setParameters failed.");
            }
            LogUtil.i(TAG, "Set local video parameter: " + mediaLevel
                    + ", " + levelInfo.minBitrate
                    + ", " + levelInfo.maxBitrate
                    + ", " + levelInfo.maxFramerate);
        }
     }

}
