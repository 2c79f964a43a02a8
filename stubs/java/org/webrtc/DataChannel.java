// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;
        public Buffer(ByteBuffer data, boolean binary) { this.data = data; this.binary = binary; }
    }
    public interface Observer {
        void onBufferedAmountChange(long previousAmount);
        void onStateChange();
        void onMessage(Buffer buffer);
    }
    private final String label;
    private State state = State.CONNECTING;
    public DataChannel(String label) { this.label = label; }
    private Observer observer;
    public void registerObserver(Observer observer) { this.observer = observer; }
    public String label() { return label; }
    public State state() { return state; }
    /**
     * Nothing here ever opens the channel, so send always returns false and transmits nothing.
     */
    public boolean send(Buffer buffer) { return state == State.OPEN; }
    public void close() {
        state = State.CLOSED;
        if (observer != null) observer.onStateChange();
    }
}
