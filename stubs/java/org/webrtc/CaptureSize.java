// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class CaptureSize {
    public int width;
    public int height;
    public CaptureSize(int width, int height) { this.width = width; this.height = height; }
}
