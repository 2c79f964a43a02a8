// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

public class EglBase {
    public interface Context {}
    public static EglBase create() { return new EglBase(); }
    private final Context context = new Context() {};
    public Context getEglBaseContext() { return context; }
    public void release() {}
}
