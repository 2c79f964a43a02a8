// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
    }
    public final List<Encoding> encodings = new ArrayList<>();
}
