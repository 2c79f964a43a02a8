// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER;
        public String canonicalForm() { return name().toLowerCase(); }
    }
    public final Type type;
    public final String description;
    public SessionDescription(Type type, String description) { this.type = type; this.description = description; }
}
