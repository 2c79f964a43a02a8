/*
 * A replacement span that draws its text over a rounded rectangle, with its own background and
 * text colors, inner padding and outer margin on each side. getSize measures the total width and
 * stores it in lastSize, and draw reads that value for the rectangle's right edge. draw therefore
 * uses whatever width the most recent getSize call produced. Each spacing and corner value has a
 * dp setter that converts through DensityUtil and a px setter that stores the value as given.
 */
package com.baijiayun.module_common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.baijiayun.basic.utils.DensityUtil;

public class RoundBackgroundSpan extends ReplacementSpan implements Cloneable {
    private int backgroundColor;
    private int textColor;
    /**
     * Total width in px from the latest getSize call, shared with draw.
     */
    private int lastSize;
    /**
     * Corner radius in px, used for both the x and y radii.
     */
    private int connerSize;
    private int mLeftPadding;
    private int mRightPadding;
    private int mLeftMargin;
    private int mRightMargin;

    public RoundBackgroundSpan(@ColorInt int backgroundColor, @ColorInt int textColor) {
        this(backgroundColor, textColor, 0);
    }

    public RoundBackgroundSpan(@ColorInt int backgroundColor, @ColorInt int textColor, int conner) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // The radius arrives in dp; the two-argument constructor passes 0, which gives square
        // corners.
        this.connerSize = DensityUtil.dp2px(conner);
    }

    public void setLeftPaddingDp(int padding) {
        this.mLeftPadding = DensityUtil.dp2px(padding);
    }

    public void setRightPaddingDp(int padding) {
        this.mRightPadding = DensityUtil.dp2px(padding);
    }

    public void setLeftMarginDp(int margin) {
        mLeftMargin = DensityUtil.dp2px(margin);
    }

    public void setRightMarginDp(int margin) {
        mRightMargin = DensityUtil.dp2px(margin);
    }

    public void setLeftPaddingPx(int px) {
        mLeftPadding = px;
    }

    public void setRightPaddingPx(int px) {
        mRightPadding = px;
    }

    public void setLeftMarginPx(int px) {
        mLeftMargin = px;
    }

    public void setRightMarginPx(int px) {
        mRightMargin = px;
    }

    public void setConnerPx(int conner) {
        connerSize = conner;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // For example, 30px of text, 2px margins and 5px paddings give 44. fm is left unchanged,
        // so line height still comes from the paint's font.
        lastSize = Math.round(paint.measureText(text, start, end) + mLeftMargin + mRightMargin + mLeftPadding + mRightPadding);
        return lastSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The background covers text and padding but not the margins: continuing the example at x
        // = 0, it spans from 2 to 42.
        RectF rectF = new RectF(x + mLeftMargin, top, x + lastSize - mRightMargin, bottom);
        // This changes the color of the caller's paint, which is left set to textColor once
        // drawing ends.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, connerSize, connerSize, paint);
        paint.setColor(textColor);
        // Text starts after the left margin and padding, on the line's baseline y.
        canvas.drawText(text, start, end, x + mLeftMargin + mLeftPadding, y, paint);
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // super.clone copies every field, and all the fields are ints, so the copy shares no
            // state; on failure this returns null.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
