// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// A connection that negotiates offers and answers and reports itself connected once both
// descriptions are set; a receiving connection then hands over a remote stream with one
// audio and one video track. Stats come back empty: no media flows.
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
    public enum TcpCandidatePolicy { ENABLED, DISABLED }
    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }
    public enum KeyType { RSA, ECDSA }

    public static class IceServer {
        public final List<String> urls;
        private IceServer(List<String> urls) { this.urls = urls; }
        public static Builder builder(String url) { return new Builder(url); }
        public static class Builder {
            private final List<String> urls = new ArrayList<>();
            Builder(String url) { urls.add(url); }
            public IceServer createIceServer() { return new IceServer(urls); }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public KeyType keyType = KeyType.ECDSA;
        public Boolean enableDtlsSrtp;
        public boolean enableRtpDataChannel;
        public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private IceConnectionState connectionState = IceConnectionState.NEW;

    /**
     * The configuration is ignored.
     */
    PeerConnection(RTCConfiguration configuration, Observer observer) { this.observer = observer; }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        for (AudioTrack t : stream.audioTracks) senders.add(new RtpSender(t));
        for (VideoTrack t : stream.videoTracks) senders.add(new RtpSender(t));
        return true;
    }

    public List<RtpSender> getSenders() { return senders; }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // The offer arrives before createOffer returns, on the caller's thread; WebRTC reports
        // from its own signaling thread.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(constraints)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("no remote description");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(constraints)));
    }

    private String sdp(MediaConstraints constraints) {
        boolean audio = !localStreams.isEmpty() && !localStreams.get(0).audioTracks.isEmpty();
        boolean video = !localStreams.isEmpty() && !localStreams.get(0).videoTracks.isEmpty();
        if (constraints != null) {
            for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
                if (p.getKey().equals("OfferToReceiveAudio")) audio |= Boolean.parseBoolean(p.getValue());
                if (p.getKey().equals("OfferToReceiveVideo")) video |= Boolean.parseBoolean(p.getValue());
            }
        }
        // Only session lines and one m-line per media kind are written, with no ICE credentials,
        // fingerprints or candidates.
        StringBuilder sb = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=rtpmap:111 opus/48000/2\r\n");
        if (video) sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96 98 100\r\na=mid:video\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:98 VP9/90000\r\na=rtpmap:100 H264/90000\r\n");
        return sb.toString();
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // Gathering jumps straight to COMPLETE; onIceCandidate is never called.
        gatheringState = IceGatheringState.COMPLETE;
        observer.onIceGatheringChange(gatheringState);
        maybeConnect();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        maybeConnect();
    }

    private void maybeConnect() {
        // Connection needs only both descriptions, not candidates, and happens once, while the
        // state is still NEW.
        if (localDescription == null || remoteDescription == null || connectionState != IceConnectionState.NEW) return;
        connectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(connectionState);
        connectionState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(connectionState);
        // Only a connection with no local stream receives the remote stream, so a sending side
        // never gets one.
        if (localStreams.isEmpty()) {
            MediaStream remote = new MediaStream("remote");
            remote.addTrack(new AudioTrack("remote-audio"));
            remote.addTrack(new VideoTrack("remote-video"));
            observer.onAddStream(remote);
        }
    }

    public SessionDescription getLocalDescription() { return localDescription; }
    public SessionDescription getRemoteDescription() { return remoteDescription; }
    /**
     * Candidates are stored and never used.
     */
    public boolean addIceCandidate(IceCandidate candidate) { return remoteCandidates.add(candidate); }
    public IceGatheringState iceGatheringState() { return gatheringState; }
    public IceConnectionState iceConnectionState() { return connectionState; }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        statsObserver.onStatsDeliver(new HashMap<>());
        return true;
    }

    public void dispose() {
        connectionState = IceConnectionState.CLOSED;
        localStreams.clear();
        senders.clear();
    }
}
