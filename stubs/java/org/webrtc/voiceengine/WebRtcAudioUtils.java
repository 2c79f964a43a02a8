// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    private static boolean aec;
    private static boolean ns;
    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) { aec = enable; }
    public static void setWebRtcBasedNoiseSuppressor(boolean enable) { ns = enable; }
}
