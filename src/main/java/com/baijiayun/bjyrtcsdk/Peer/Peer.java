/*
 * Abstract base holding one WebRTC peer connection, in the publisher or subscriber role, together
 * with its parameters, two data channels, a stats log and a lifecycle state. Remote ICE candidates
 * arrive as JSON through candidate, which filters them and hands the rest to the player's executor
 * to be added to the connection. closeInternal releases the log, the channels and the connection,
 * in that order, and marks the peer DISPOSED. Nothing here assigns mPeerConnection, so it must be
 * set before candidate is called.
 */
package com.baijiayun.bjyrtcsdk.Peer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public abstract class Peer {
    private final static String TAG = "bjyrtc-BJYRtcPeer";

    public enum Role {Publisher, Subscriber};

    /**
     * Flags for the kinds of ICE candidate seen. All start false, and this class only reads them.
     */
    class CandidateTypes {
        public boolean host;
        public boolean srflx;
        public boolean relay;

        public CandidateTypes() {
            host = false;
            srflx = false;
            relay = false;
        }

        @Override
        public String toString() {
            return "host: " + host + " srflx: " + srflx + " relay: " + relay;
        }
    }

    /**
     * mState starts at INIT. Here only closeInternal (to DISPOSED) and setPeerState change it.
     */
    public enum  PEER_STATE {INIT, CREATED, CONNECTED, FAILED, DISPOSED}

    /**
     * Bundle of construction inputs kept as final references. The Peer constructor reads userId,
     * hasData and player from it.
     */
    public static class PeerParameters {
        public final String userId;
        public final JSONObject jsonData;
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean hasData;
        public final boolean subAudio;
        public final boolean subVideo;
        public final boolean enableQualityMonitor;
        public final LivePlayer player;

        public PeerParameters(String userId, JSONObject jsonData, List<PeerConnection.IceServer> iceServers, final boolean hasData,
                               boolean subAudio, boolean subVideo, boolean enableQualityMonitor, LivePlayer player) {
            this.userId = userId;
            this.jsonData = jsonData;
            this.iceServers = iceServers;
            this.hasData = hasData;
            this.subAudio = subAudio;
            this.subVideo = subVideo;
            this.enableQualityMonitor = enableQualityMonitor;
            this.player = player;
        }
    }

    PeerParameters mPeerParams;
    protected String mId;
    protected boolean mIsIdInteger;
    protected Role role;
    protected String mRoom;
    protected PeerConnection.IceConnectionState iceStatus;
    protected boolean mEnableDataChannel;
    protected PeerConnection mPeerConnection;
    protected Enums.BJYSessionType mSessionType;
    protected Configs.ConnectState status = Configs.ConnectState.DISCONNECTED;
    protected DataChannel dataChannel = null;
    protected DataChannel fileChannel = null;
    protected CandidateTypes candidateTypes = new CandidateTypes();

    protected LivePlayer mLivePlayer;
    protected BJYRtcStats mWebRTCLog;
    protected String mPeerConnectionId;
    protected boolean mEnableStatsReport;
    protected SFUSessionOptions mSFUSessionOptions;
    protected boolean mClosing = false;
    private PEER_STATE mState = PEER_STATE.INIT;

    protected FileState fileState = FileState.FREE;

    protected enum FileState {
        BUSY,
        FREE
    }


    public void setPeerState(PEER_STATE state) {
        mState = state;
    }

    public PEER_STATE getPeerState() {
        return mState;
    }

    public PeerParameters getPeerParameters() {
        return mPeerParams;
    }

    public PeerConnection getPeerConnection() {
        return mPeerConnection;
    }

    public Peer(PeerParameters peerParams) {
        mPeerParams = peerParams;
        mId = peerParams.userId;
        // True only for a non-empty, all-digit id. For example "123" gives true, while "12a", ""
        // or null give false, because matches needs the whole string to fit \d+.
        mIsIdInteger = mId != null && mId.matches("\\d+");
        mEnableDataChannel = peerParams.hasData;
        mLivePlayer = peerParams.player;
        // Each peer gets its own random id, and updatePeerConnectionId replaces it with a new one.
        mPeerConnectionId = UUID.randomUUID().toString();
        mEnableStatsReport = false;
    }

    public void updatePeerConnectionId() {
        mPeerConnectionId = UUID.randomUUID().toString();
    }

    public final String getPeerConnectionId() {
        return mPeerConnectionId;
    }

    public void setSessionType(Enums.BJYSessionType type) {
        mSessionType = type;
    }

    public boolean isStatsReportEnabled(){
        return mEnableStatsReport;
    }

    public void enableStatsReport(boolean enable)
    {
        mEnableStatsReport = enable;
    }

    public void setSFUSessionOptions(SFUSessionOptions options){
        mSFUSessionOptions = options;
    }

    public void candidate(final JSONObject object) {
        try {
            //主动剔除tcp候选和ipv6的候选，特殊情况下可以放开
            if(  !(object.getString("candidate").contains("tcp")) &&
                    !(object.getString("candidate").contains("::"))) {
                candidateInternal(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the candidate was filtered out or failed, and it dereferences
        // mPeerConnection, so a null connection throws at this point.
        if (mPeerConnection.iceGatheringState() ==
                PeerConnection.IceGatheringState.COMPLETE
                && candidateTypes.host && candidateTypes.srflx) {
            // gathering completion is checked here but triggers nothing
            boolean relay = candidateTypes.relay;
        }
    }

    private void candidateInternal(final JSONObject object) {
        // Without a player the candidate is silently discarded.
        if (mLivePlayer != null) {
            // The candidate is added later on the executor, not before candidate returns, and
            // mPeerConnection is read when the task runs.
            mLivePlayer.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // sdpMid, an int sdpMLineIndex and candidate are all required. A missing
                        // or non-numeric one throws JSONException, and the candidate is skipped.
                        IceCandidate candidate = new IceCandidate(
                                object.getString("sdpMid"),
                                object.getInt("sdpMLineIndex"),
                                object.getString("candidate"));
                        mPeerConnection.addIceCandidate(candidate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every released reference is nulled, so a second call skips each step and only sets DISPOSED
     * again. Channels already CLOSED are dropped without calling close.
     */
    protected void closeInternal(String reason) {
        if (mWebRTCLog != null) {
            LogUtil.i(TAG, "---===" + reason + " stop webrtc log");
            mWebRTCLog.stop();
            mWebRTCLog = null;
        }
        if (dataChannel != null) {
            if(dataChannel.state() != DataChannel.State.CLOSED) {
                dataChannel.close();
            }
            dataChannel = null;
        }
        if (fileChannel != null) {
            if (fileChannel.state() != DataChannel.State.CLOSED) {
                fileChannel.close();
            }
            fileChannel = null;
        }
        if (mPeerConnection != null) {
            LogUtil.i(TAG, "---===" + reason + " dispose PeerConnection");
            mPeerConnection.dispose();
            mPeerConnection = null;
        }
        mState = PEER_STATE.DISPOSED;
    }

    /** Copies the buffer's bytes from the start up to its limit into a new byte array; the source buffer is left rewound. */
    protected static byte[] buffer2Bytes(ByteBuffer buffer) {
        // Sized by capacity, which is at least the limit, so the put cannot overflow.
        ByteBuffer copyBuffer = ByteBuffer.allocate(buffer.capacity());
        ((Buffer) buffer).rewind();
        copyBuffer.put(buffer);
        ((Buffer) buffer).rewind();
        ((Buffer) copyBuffer).flip();
        byte[] buff = new byte[copyBuffer.remaining()];
        copyBuffer.get(buff);
        return buff;
    }
}
