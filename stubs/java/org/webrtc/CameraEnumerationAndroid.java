// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.List;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;
            public FramerateRange(int min, int max) { this.min = min; this.max = max; }
        }
        public final int width;
        public final int height;
        public final FramerateRange framerate;
        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width; this.height = height; this.framerate = new FramerateRange(minFramerate, maxFramerate);
        }
    }
    /**
     * An empty list gives null here, where WebRTC's version, built on Collections.min, throws.
     */
    public static CaptureSize getClosestSupportedSize(List<CaptureSize> sizes, int width, int height) {
        CaptureSize best = null;
        for (CaptureSize s : sizes) {
            if (best == null || Math.abs(s.width - width) + Math.abs(s.height - height) < Math.abs(best.width - width) + Math.abs(best.height - height)) best = s;
        }
        return best;
    }
}
