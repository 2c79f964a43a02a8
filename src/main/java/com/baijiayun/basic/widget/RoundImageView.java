/*
 * Clips drawing to a rounded rectangle the size of the view before calling the superclass onDraw,
 * so the drawn image gets rounded corners; the background, drawn before onDraw, is not clipped.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/** An AdapterImageView drawn with rounded corners (4dp unless set). */
public class RoundImageView extends AdapterImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp in pixels, 12 at density 3. Unlike the dp helpers elsewhere, the value is not
        // rounded to whole pixels.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setRoundRadiusDP(float dp) {
        mRadius = dp * getResources().getDisplayMetrics().density;
        // Redraws with the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // The path is rebuilt on every draw, so it follows changes in size.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip before anything drawn later.
        canvas.restoreToCount(save);
    }
}
