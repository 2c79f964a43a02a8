// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.List;

public interface CameraEnumerator {
    String[] getDeviceNames();
    boolean isFrontFacing(String deviceName);
    boolean isBackFacing(String deviceName);
    List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName);
    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
