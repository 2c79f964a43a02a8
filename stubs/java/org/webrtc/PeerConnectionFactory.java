// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class PeerConnectionFactory {
    public static class InitializationOptions {
        public static Builder builder(android.content.Context context) { return new Builder(); }
        public static class Builder {
            public Builder setFieldTrials(String fieldTrials) { return this; }
            public Builder setEnableInternalTracer(boolean enable) { return this; }
            public InitializationOptions createInitializationOptions() { return new InitializationOptions(); }
        }
    }
    public static class Options {
        public boolean disableNetworkMonitor;
    }
    public static class Builder {
        /**
         * Each setter returns the builder unchanged, so options, audio module and codec factories
         * have no effect.
         */
        public Builder setOptions(Options options) { return this; }
        public Builder setAudioDeviceModule(org.webrtc.audio.AudioDeviceModule module) { return this; }
        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) { return this; }
        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) { return this; }
        public PeerConnectionFactory createPeerConnectionFactory() { return new PeerConnectionFactory(); }
    }
    public static void initialize(InitializationOptions options) {}
    public static Builder builder() { return new Builder(); }
    public static void stopInternalTracingCapture() {}
    public static void shutdownInternalTracer() {}

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        return new PeerConnection(configuration, observer);
    }
    public MediaStream createLocalMediaStream(String label) { return new MediaStream(label); }
    public VideoSource createVideoSource(boolean isScreencast) { return new VideoSource(); }
    /**
     * The source is ignored: tracks carry only their id and receive no frames or audio.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) { return new VideoTrack(id); }
    public AudioSource createAudioSource(MediaConstraints constraints) { return new AudioSource(); }
    public AudioTrack createAudioTrack(String id, AudioSource source) { return new AudioTrack(id); }
    public void dispose() {}
}
