/*
 * The view passes its touches, size changes and drawable changes to its attacher, which works out
 * the image matrix again and sets it back on this view. The view's own scale type stays MATRIX, so
 * that matrix is what gets drawn.
 */
package com.baijiayun.livecore.ppt.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An ImageView that zooms and pans its picture; the gestures and the matrix live in its
 * PhotoViewAttacher.
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // Calls super directly because the overridden setScaleType only records the type in the
        // attacher. MATRIX makes ImageView draw with the matrix the attacher sets.
        super.setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Guards calls made while the super constructor runs, before attacher is assigned.
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable has new intrinsic sizes, so the fit is worked out again.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the image to the new size. While either size is zero, the fit matrix stays reset.
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ImageView handles the event only when neither a gesture nor a pinch claimed it.
        return attacher.onTouch(event) || super.onTouchEvent(event);
    }

    public float getScale() {
        return attacher.getScale();
    }

    /**
     * scale is absolute: the attacher turns it into a factor relative to the current zoom.
     */
    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        attacher.setScale(scale, focusX, focusY);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    /**
     * Switches only double-tap zooming; the double-tap listener is still told.
     */
    public void isDoubleTapScaleEnable(boolean enable) {
        attacher.setDoubleTapScaleEnable(enable);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        attacher.setOnScaleChangeListener(listener);
    }
}
