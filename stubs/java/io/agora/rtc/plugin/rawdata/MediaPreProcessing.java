// Stand-in for the Agora RTC engine (io.agora.rtc, not served by Maven Central; a service with native code): no media flows, calls and callbacks run.
package io.agora.rtc.plugin.rawdata;

import java.nio.ByteBuffer;

public class MediaPreProcessing {

    public interface ProgressCallback {
        void onCaptureVideoFrame(int videoFrameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs);
    }

    static ProgressCallback callback;
    static ByteBuffer captureBuffer;

    public static void setCallback(ProgressCallback progressCallback) {
        callback = progressCallback;
    }

    public static void setVideoCaptureByteBuffer(ByteBuffer byteBuffer) {
        captureBuffer = byteBuffer;
    }
}
