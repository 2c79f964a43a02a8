/*
 * An image span that reserves extra horizontal room on each side of its drawable and draws the
 * drawable shifted by the left gap. It uses the span's vertical alignment or, optionally, centers
 * the drawable in the line. The padding setters convert dp to px and change the width getSize
 * reports, so they take effect on the next layout.
 */
package com.baijiayun.module_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import com.baijiayun.basic.utils.DensityUtil;

import java.lang.ref.WeakReference;

public class PaddingImageSpan extends ImageSpan {
    private int mLeftPadding;
    private int mRightPadding;
    private WeakReference<Drawable> mDrawableRef;
    /**
     * When true, draw ignores bottom and baseline alignment and centers the drawable between the
     * line's top and bottom.
     */
    private boolean isCenterVertical;

    public PaddingImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @NonNull Paint.FontMetricsInt fm) {
        // Width is the drawable width from the superclass plus both paddings: a 40px image with
        // 8px on each side reserves 56px.
        return super.getSize(paint, text, start, end, fm) + mLeftPadding + mRightPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The drawable is held weakly, so it is reused across draws without being pinned in
        // memory.
        Drawable b = getCachedDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        int transY;

        // The default places the drawable's bottom on the line's bottom.
        transY = bottom - rect.bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Baseline alignment lifts the drawable by the font descent so its bottom sits on the
            // baseline.
            transY -= paint.getFontMetricsInt().descent;
        }
        if(isCenterVertical){
            // Centering replaces the earlier offset: with top 0, bottom 60 and a drawable 40 high,
            // transY is 10.
            transY = top + (bottom - top - rect.height()) / 2;
        }

        // The x offset leaves the left gap empty before the image; the right gap stays blank
        // because getSize counted it.
        canvas.translate(x + mLeftPadding, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public void setLeftPaddingDp(int padding) {
        this.mLeftPadding = DensityUtil.dp2px(padding);
    }

    public void setRightPaddingDp(int padding) {
        this.mRightPadding = DensityUtil.dp2px(padding);
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // Reached on first use or after the weak reference was cleared; fetches the drawable again
        // and caches it.
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    public void setCenterVertical(boolean centerVertical){
        isCenterVertical = centerVertical;
    }

}
