// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public interface VideoDecoder {
    class Settings {}
    interface Callback {}
    class DecodeInfo {}
    VideoCodecStatus initDecode(Settings settings, Callback callback);
    VideoCodecStatus release();
    VideoCodecStatus decode(EncodedImage frame, DecodeInfo info);
    boolean getPrefersLateDecoding();
    String getImplementationName();
}
