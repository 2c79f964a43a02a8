// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

// Camera2 is not offered: callers fall back to Camera1Enumerator.
public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(android.content.Context context) {}
    public static boolean isSupported(android.content.Context context) { return false; }
}
