/*
 * Keeps three matrices. baseMatrix fits the drawable into the padded view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is their product, which apply hands to the view after each
 * change. Touches go first to the scale detector, only while zoomable, and then to the gesture
 * detector for taps, double taps and scrolls. Pinches are clamped to scales 1 to 3, and any zoom
 * at or below 1 resets suppMatrix, which drops the pan with it.
 */
package com.baijiayun.livecore.ppt.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Fits the picture into its PhotoView by the scale type (FIT_CENTER or FIT_XY), then applies the
 * user's zoom (pinch, double tap) and pan on top; reports taps, double taps and scale changes.
 * While editing, one-finger drags are left to the view (drawing) and only pinches zoom.
 */
public class PhotoViewAttacher {

    /**
     * Scale bounds of suppMatrix alone; a double tap toggles between MID and MIN.
     */
    private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;

    private final PhotoView view;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after the fit; identity means unzoomed.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on every call, so the matrix getDisplayMatrix returns changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private boolean doubleTapScaleEnable = true;
    private boolean flipEnable = true;
    /**
     * While true, one-finger scrolls do not pan, which leaves drags to the view.
     */
    private boolean editing;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private OnScaleChangedListener onScaleChangeListener;

    PhotoViewAttacher(PhotoView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale. At scale 2.5 with a factor of 1.5 the target is 3,
                // so the step factor passed on is 3 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                onScaleBy(target / getScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapConfirmed();
                }
                if (zoomable && doubleTapScaleEnable) {
                    // Below 2 it jumps to 2; otherwise it goes back to 1, which resets suppMatrix.
                    setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false leaves the scroll unhandled; an unzoomed page is not panned.
                if (!zoomable || editing || getScale() <= MIN_SCALE) {
                    return false;
                }
                // Scroll distances are the finger's movement reversed, so negating them moves the
                // image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    boolean onTouch(MotionEvent event) {
        // When not zoomable the detector never sees the pinch, so isInProgress stays false.
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        // Consumed if a tap, double tap or scroll was handled, or while a pinch is under way.
        return gestureDetector.onTouchEvent(event) || scaleDetector.isInProgress();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off goes back to the plain fit.
        if (!zoomable) {
            suppMatrix.reset();
            apply();
        }
    }

    public void setDoubleTapScaleEnable(boolean enable) {
        doubleTapScaleEnable = enable;
    }

    public void setFlipEnable(boolean flipEnable) {
        this.flipEnable = flipEnable;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the X scale. Every postScale here is uniform and nothing rotates, so X and Y
        // match.
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Converts absolute to relative: from scale 2, setScale(3) posts a factor of 1.5.
        onScaleBy(scale / getScale(), focusX, focusY);
    }

    Matrix getDisplayMatrix() {
        // Fit first, then the user's zoom; postConcat applies suppMatrix in view space.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Fits the drawable into the view again by the scale type, keeping the user's zoom. */
    void update() {
        Drawable drawable = view.getDrawable();
        // Content size inside the padding.
        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Reset first, so a missing drawable or an unmeasured view leaves an identity fit rather
        // than a stale one.
        baseMatrix.reset();
        if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // FIT_XY stretches to fill. Every other type is fitted centred with its aspect ratio
            // kept, so 800x600 into 400x400 scales by 0.5 to 400x300, with 50 px above and below.
            baseMatrix.setRectToRect(src, dst, scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        }
        // suppMatrix is untouched, so the zoom survives a refit.
        apply();
    }

    private void onScaleBy(float factor, float focusX, float focusY) {
        // Scaling about the focus keeps that point fixed on screen.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        // At or below 1, zoom and pan are dropped together and the page snaps back to its fit.
        if (getScale() <= MIN_SCALE) {
            suppMatrix.reset();
        }
        apply();
        if (onScaleChangeListener != null) {
            // The listener gets the requested factor even when the reset above undid it.
            onScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    private void apply() {
        view.setImageMatrix(getDisplayMatrix());
    }
}
