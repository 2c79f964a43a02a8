// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();
    public VideoTrack(String id) { super(id, "video"); }
    public void addSink(VideoSink sink) { if (!sinks.contains(sink)) sinks.add(sink); }
    public void removeSink(VideoSink sink) { sinks.remove(sink); }
}
