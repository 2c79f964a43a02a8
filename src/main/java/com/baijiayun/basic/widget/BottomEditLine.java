/*
 * Draws the underline beneath an input field. When enabled it draws a line of common_line_color3,
 * 1dp above the view's bottom edge. When disabled it fills the whole view with basic_bg instead.
 * Both paints are built once in the constructor and chosen by isEnabled on every draw.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baijiayun.basic.R;
import com.baijiayun.basic.utils.DensityUtil;

public class BottomEditLine extends View {
    /**
     * Fill style with antialiasing and the default stroke width, which draws a hairline.
     */
    private Paint normalPaint = new Paint();
    private Paint focusPaint;

    public BottomEditLine(Context context) {
        this(context, null);
    }

    public BottomEditLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomEditLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(getContext().getResources().getColor(R.color.common_line_color3));

        focusPaint = new Paint();
        focusPaint.setAntiAlias(true);
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(getContext().getResources().getColor(R.color.basic_bg));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled()) {
            // Runs from x 0 to the full measured width, at measured height minus 1dp.
            canvas.drawLine(0, getMeasuredHeight() - DensityUtil.dp2px(1), getMeasuredWidth(), getMeasuredHeight() - DensityUtil.dp2px(1), normalPaint);
        } else {
            // The disabled state covers the full bounds rather than drawing a line.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), focusPaint);
        }
    }
}
