// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class EglRenderer {
    public interface FrameListener { void onFrame(android.graphics.Bitmap frame); }
}
