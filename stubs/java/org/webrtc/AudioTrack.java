// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private double volume = 1;
    public AudioTrack(String id) { super(id, "audio"); }
    public void setVolume(double volume) { this.volume = volume; }
}
