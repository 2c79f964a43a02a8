// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();
    public RtpSender(MediaStreamTrack track) { this.track = track; parameters.encodings.add(new RtpParameters.Encoding()); }
    public MediaStreamTrack track() { return track; }
    public RtpParameters getParameters() { return parameters; }
    public boolean setParameters(RtpParameters parameters) { this.parameters = parameters; return true; }
}
