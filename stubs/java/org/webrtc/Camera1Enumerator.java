// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import android.hardware.Camera;
import java.util.ArrayList;
import java.util.List;

// Lists the device's cameras as android.hardware.Camera reports them.
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator() {}
    public Camera1Enumerator(boolean captureToTexture) {}
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        // Names are only "Camera 0", "Camera 1" and so on; WebRTC's names also state facing and
        // orientation.
        for (int i = 0; i < names.length; i++) names[i] = "Camera " + i;
        return names;
    }
    private int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring(7)), info);
        return info.facing;
    }
    public boolean isFrontFacing(String deviceName) { return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT; }
    public boolean isBackFacing(String deviceName) { return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK; }
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> list = new ArrayList<>();
        // Every device gets this fixed list, whereas WebRTC asks the camera.
        list.add(new CameraEnumerationAndroid.CaptureFormat(640, 480, 15, 30));
        list.add(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15, 30));
        return list;
    }
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer(deviceName, eventsHandler, isFrontFacing(deviceName));
    }
}
