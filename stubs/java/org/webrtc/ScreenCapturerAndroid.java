// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback) {}
    public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {}
    public void startCapture(int width, int height, int framerate) {}
    public void stopCapture() {}
    public void changeCaptureFormat(int width, int height, int framerate) {}
    public void dispose() {}
    public boolean isScreencast() { return true; }
}
