// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    public SoftwareVideoDecoderFactory() {}
    public VideoDecoder createDecoder(VideoCodecInfo info) { return null; }
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[] {new VideoCodecInfo("VP8", new java.util.HashMap<>()), new VideoCodecInfo("H264", new java.util.HashMap<>())};
    }
}
