/*
 * A TextureView that takes WebRTC frames as a VideoSink. onFrame only watches for the first frame
 * after init and reports it to the RendererEvents passed there. Mirroring flips the view's own
 * horizontal scale, and frame listeners get a snapshot of the view's current bitmap. Calling init
 * again lets the first frame be reported again, and after release frames report nothing.
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

// A TextureView that takes WebRTC frames: the TextureView twin of org.webrtc.SurfaceViewRenderer.
public class TextureViewRenderer extends TextureView implements VideoSink {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean firstFrameRendered;
    private boolean mirror;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        // Resetting the flag here lets a re-initialised view report its first frame again.
        firstFrameRendered = false;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        // A scale of -1 flips the view around its pivot, which is the view's centre by default, so
        // the mirrored content stays in place.
        setScaleX(mirror ? -1 : 1);
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        // getBitmap needs an attached SurfaceTexture. When none is available, the listener is not
        // called at all.
        if (isAvailable()) {
            listener.onFrame(getBitmap());
        }
    }

    public void release() {
        rendererEvents = null;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // The flag makes onFirstFrameRendered fire at most once per init. A frame that arrives
        // with no events set leaves the flag false.
        if (!firstFrameRendered && rendererEvents != null) {
            firstFrameRendered = true;
            rendererEvents.onFirstFrameRendered();
        }
    }
}
