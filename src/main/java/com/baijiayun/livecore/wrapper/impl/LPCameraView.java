/*
 * Hosts a single video child view, the holder, that fills this black frame, and keeps the
 * requested render type and aspect ratio. setHolderView puts the holder in place of any earlier
 * child. Before a holder exists, getViewType reports the requested type; after that, it reports
 * the type detected from the holder itself. The z-order setters act only on a SurfaceView found
 * inside the holder by VideoViewHelper.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.util.VideoViewHelper;

public class LPCameraView extends FrameLayout {
    /**
     * The only child once setHolderView has run; null before that.
     */
    private View holderView;
    /**
     * Requested render type, TEXTURE_VIEW by default; getViewType returns it only while holderView
     * is null.
     */
    private LPConstants.LPVideoViewType viewType = LPConstants.LPVideoViewType.TEXTURE_VIEW;
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;
    /**
     * One MATCH_PARENT params object, reused on every addView so the holder always fills the
     * frame.
     */
    private LayoutParams layoutParams;

    public LPCameraView(@NonNull Context context) {
        this(context, null);
    }

    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LPCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Opaque black (alpha ff) shows wherever the holder draws nothing.
        setBackgroundColor(0xff000000);
        layoutParams =  new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    public void setViewType(LPConstants.LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    public LPConstants.LPVideoViewType getViewType() {
        if (holderView==null)return viewType;
        // Once a holder is attached, a later setViewType no longer changes this result, because
        // the type is read from the actual view.
        return VideoViewHelper.isSurfaceView(holderView)? LPConstants.LPVideoViewType.SURFACE_VIEW: LPConstants.LPVideoViewType.TEXTURE_VIEW;
    }

    void setHolderView(View holderView) {
        this.holderView = holderView;
        // Clearing earlier children keeps at most one child; passing the current holder again just
        // removes it and re-adds it.
        if (getChildCount()>0) removeAllViews();
        addView(holderView,layoutParams);
    }

    View getHolderView() {
        return holderView;
    }

    LPConstants.LPVideoViewType getPreferredViewType() {
        return viewType;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        int index = indexOfChild(holderView);
        // indexOfChild returns -1 when the holder is not a child here, so nothing is touched.
        if (index==-1)return;

        removeView(holderView);
        SurfaceView surfaceView = VideoViewHelper.getSurfaceView(holderView);
        if (surfaceView!=null){
            // surfaceView 需重建才能设置mediaOverlay
            surfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
        if (holderView!=null&& ViewCompat.isAttachedToWindow(holderView)){
            holderView.invalidate();
        }

        // Re-adding at the saved index keeps the holder's position among children, though it is
        // the only one this class adds.
        addView(holderView,index,layoutParams);
    }

    public void setZOrderOnTop(boolean onTop){
        // Unlike setZOrderMediaOverlay, the holder is not removed and re-added here; a holder
        // without a SurfaceView is only invalidated.
        SurfaceView surfaceView = VideoViewHelper.getSurfaceView(holderView);
        if(surfaceView != null){
            surfaceView.setZOrderOnTop(onTop);
        }
        if (holderView!=null&& ViewCompat.isAttachedToWindow(holderView)){
            holderView.invalidate();
        }
    }

    /**
     * Only stored; nothing in this class applies it to layout.
     */
    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }


}
