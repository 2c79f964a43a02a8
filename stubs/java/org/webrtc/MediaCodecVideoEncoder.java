// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

// Hardware codecs are devices: none is offered.
public class MediaCodecVideoEncoder {
    public static boolean isVp8HwSupported() { return false; }
    public static boolean isVp9HwSupported() { return false; }
    public static boolean isH264HwSupported() { return false; }
    public static boolean isH264HighProfileHwSupported() { return false; }
}
