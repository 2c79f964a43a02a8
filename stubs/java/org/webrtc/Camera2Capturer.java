// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class Camera2Capturer extends CameraVideoCapturer {
    private int cameraType;
    Camera2Capturer(String deviceName, CameraEventsHandler events, boolean front) { super(deviceName, events, front); }
    public void setCameraType(int type) { cameraType = type; }
}
