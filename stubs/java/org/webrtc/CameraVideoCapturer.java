// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

// A camera is a device: capture starts and stops without frames.
public class CameraVideoCapturer implements VideoCapturer {
    public interface CameraEventsHandler {
        void onCameraError(String error);
        void onCameraDisconnected();
        void onCameraFreezed(String error);
        void onCameraOpening(String cameraName);
        void onFirstFrameAvailable();
        void onCameraClosed();
    }
    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
        void onCameraSwitchError(String error);
    }
    final String deviceName;
    final CameraEventsHandler events;
    private boolean front;
    CameraVideoCapturer(String deviceName, CameraEventsHandler events, boolean front) {
        this.deviceName = deviceName; this.events = events; this.front = front;
    }
    public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {}
    public void startCapture(int width, int height, int framerate) { if (events != null) events.onCameraOpening(deviceName); }
    public void stopCapture() { if (events != null) events.onCameraClosed(); }
    public void changeCaptureFormat(int width, int height, int framerate) {}
    public void dispose() {}
    public boolean isScreencast() { return false; }
    public void switchCamera(CameraSwitchHandler handler) {
        front = !front;
        if (handler != null) handler.onCameraSwitchDone(front);
    }
}
