/*
 * Adapts WebRTC video rendering to one of three views chosen at construction: a
 * SurfaceViewRenderer, a TextureViewRenderer, or a caller-supplied SurfaceView. As a VideoSink it
 * receives frames in onFrame and forwards them to whichever renderer exists. Configuration calls
 * such as setMirror and setScalingType likewise reach that renderer only. The renderer is
 * initialised with an EGL context through init before frames are drawn, and dispose releases it.
 */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.VideoSink;

public class VideoPlayer implements VideoSink {
    private static final String TAG = "bjyrtc-BJYRtcVideoPlayer";

    /**
     * Decides which renderer the Context constructors build and which view getRenderView returns;
     * those constructors create only one of the two renderer fields.
     */
    private boolean mUseSurfaceView = true;

    private Context mCtx;
    private SurfaceViewRenderer mSurfaceViewRenderer;
    private TextureViewRenderer mTextureViewRenderer;

    private SurfaceView mDirectVideoView;

    public VideoPlayer(Context context, AttributeSet attributeSet, boolean useSurfaceView) {
        mCtx = context;
        mUseSurfaceView = useSurfaceView;
        if (mUseSurfaceView) {
            mSurfaceViewRenderer = new SurfaceViewRenderer(context, attributeSet);
        } else {
            mTextureViewRenderer = new TextureViewRenderer(context, attributeSet);
        }
    }

    public VideoPlayer(Context context, boolean useSurfaceView) {
        mCtx = context;
        mUseSurfaceView = useSurfaceView;
        if (mUseSurfaceView) {
            mSurfaceViewRenderer = new SurfaceViewRenderer(context);
        } else {
            mTextureViewRenderer = new TextureViewRenderer(context);
        }
    }

    /**
     * Creates no renderer, so init, setMirror, setScalingType, saveScreenshot and onFrame do
     * nothing for this instance; getRenderView only hands the view back.
     */
    public VideoPlayer(SurfaceView surfaceView) {
        mDirectVideoView = surfaceView;
    }

    public void init(EglBase.Context sharedContext,
                     RendererCommon.RendererEvents rendererEvents) {
        if (mSurfaceViewRenderer != null) mSurfaceViewRenderer.init(sharedContext, rendererEvents);
        if (mTextureViewRenderer != null) mTextureViewRenderer.init(sharedContext, rendererEvents);
    }

    public View getRenderView() {
        if (mDirectVideoView != null) return mDirectVideoView;
        // A direct view takes precedence over the flag. Without one, after dispose the chosen
        // renderer is null, so this returns null.
        return mUseSurfaceView ? mSurfaceViewRenderer : mTextureViewRenderer;
    }

    public void setEnableHardwareScaler(boolean b) {
        if (mSurfaceViewRenderer != null) mSurfaceViewRenderer.setEnableHardwareScaler(b);
        if (mTextureViewRenderer != null) mTextureViewRenderer.setEnableHardwareScaler(b);
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        if (mSurfaceViewRenderer != null) mSurfaceViewRenderer.setScalingType(type);
        if (mTextureViewRenderer != null) mTextureViewRenderer.setScalingType(type);
    }

    public void setMirror(boolean b) {
        if (mSurfaceViewRenderer != null) mSurfaceViewRenderer.setMirror(b);
        if (mTextureViewRenderer != null) mTextureViewRenderer.setMirror(b);

    }

    /**
     * Registers a listener that receives a rendered frame as a full-size bitmap (scale 1.0); with
     * no renderer the callback is never called.
     */
    public void saveScreenshot(final AbstractStream.CaptureCallback callback) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.addFrameListener(new EglRenderer.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    callback.onCapture(bitmap);
                }
            }, 1.0f);
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.addFrameListener(new EglRenderer.FrameListener() {
                @Override
                public void onFrame(Bitmap bitmap) {
                    callback.onCapture(bitmap);
                }
            }, 1.0f);
        }
    }

    /**
     * Nulling each field after release keeps a second dispose from releasing twice and stops later
     * calls from reaching a released renderer.
     */
    public void dispose() {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.release();
            mSurfaceViewRenderer = null;
        }
        if (mTextureViewRenderer != null) {
            mTextureViewRenderer.release();
            mTextureViewRenderer = null;
        }
    }

    /**
     * The else-if prefers the surface renderer; once dispose has nulled both fields, incoming
     * frames are dropped.
     */
    @Override
    public void onFrame(VideoFrame videoFrame) {
        if (mSurfaceViewRenderer != null) {
            mSurfaceViewRenderer.onFrame(videoFrame);
        } else if (mTextureViewRenderer != null) {
            mTextureViewRenderer.onFrame(videoFrame);
        }
    }
}
