// Stand-in for the Agora RTC engine (io.agora.rtc, not served by Maven Central; a service with native code): no media flows, calls and callbacks run.
// Captured frames (none flow here) go to the video observers; a snapshot's path is kept for the next frame.
package io.agora.rtc.plugin.rawdata;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaDataObserverPlugin implements MediaPreProcessing.ProgressCallback {
    private static final int VIDEO_DEFAULT_BUFFER_SIZE = 3240 * 1080;
    private static MediaDataObserverPlugin myAgent;

    public ByteBuffer byteBufferCapture = ByteBuffer.allocateDirect(VIDEO_DEFAULT_BUFFER_SIZE);
    private final List<MediaDataVideoObserver> videoObserverList = new ArrayList<>();
    String captureSnapshotPath;
    String renderSnapshotPath;
    int renderSnapshotUid;

    public static MediaDataObserverPlugin the() {
        if (myAgent == null) {
            myAgent = new MediaDataObserverPlugin();
        }
        return myAgent;
    }

    public void addVideoObserver(MediaDataVideoObserver observer) {
        videoObserverList.add(observer);
    }

    public void removeVideoObserver(MediaDataVideoObserver observer) {
        videoObserverList.remove(observer);
    }

    public void saveCaptureVideoSnapshot(String path) {
        captureSnapshotPath = path;
    }

    public void saveRenderVideoSnapshot(String path, int uid) {
        renderSnapshotPath = path;
        renderSnapshotUid = uid;
    }

    public void removeAllBuffer() {
        byteBufferCapture.clear();
        captureSnapshotPath = null;
        renderSnapshotPath = null;
    }

    @Override
    public void onCaptureVideoFrame(int videoFrameType, int width, int height, int bufferLength, int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        byte[] buf = new byte[bufferLength];
        byteBufferCapture.limit(bufferLength);
        byteBufferCapture.get(buf);
        byteBufferCapture.flip();
        for (MediaDataVideoObserver observer : videoObserverList) {
            observer.onCaptureVideoFrame(buf, videoFrameType, width, height, bufferLength, yStride, uStride, vStride, rotation, renderTimeMs);
        }
    }
}
