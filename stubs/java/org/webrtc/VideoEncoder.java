// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public interface VideoEncoder {
    class Settings {}
    interface Callback {}
    class EncodeInfo {}
    class BitrateAllocation {}
    class ScalingSettings {}
    VideoCodecStatus initEncode(Settings settings, Callback callback);
    VideoCodecStatus release();
    VideoCodecStatus encode(VideoFrame frame, EncodeInfo info);
    VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate);
    ScalingSettings getScalingSettings();
    String getImplementationName();
}
