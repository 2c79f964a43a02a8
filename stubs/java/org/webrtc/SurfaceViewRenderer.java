// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean firstFrame = true;
    public SurfaceViewRenderer(Context context) { super(context); }
    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) { this.events = events; }
    public void release() { events = null; }
    public void setEnableHardwareScaler(boolean enabled) {}
    public void setScalingType(RendererCommon.ScalingType type) {}
    public void setMirror(boolean mirror) {}
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {}
    /**
     * Draws nothing, unlike WebRTC's renderer; it only fires onFirstFrameRendered on the
     * instance's first frame and never fires onFrameResolutionChanged.
     */
    public void onFrame(VideoFrame frame) {
        if (firstFrame && events != null) events.onFirstFrameRendered();
        firstFrame = false;
    }
}
