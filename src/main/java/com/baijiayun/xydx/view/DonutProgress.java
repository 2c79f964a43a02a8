/*
 * Draws a grey full circle and, over it, a blue arc sweeping clockwise from the top in proportion
 * to the progress, with a centred text label inside. Progress is clamped to 0..100 and the text is
 * never null, and both setters call invalidate so onDraw repaints with the new values.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..100 percent) and shows a text in its middle,
 * for the progress of a course or a task in my learning.
 */
public class DonutProgress extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, and the text size is 11 sp, so both scale with
        // the screen density and the user's font size.
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.parseColor("#3478F6"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The percent done; values outside 0..100 are held at the nearer end. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is pulled in by half the stroke width;
        // otherwise the outer half of the ring would be clipped at the view's edges.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The one ring paint draws both the track and the progress arc, so its colour has to be
        // set again before each draw.
        ringPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#3478F6"));
        // The arc starts at -90 degrees, which is twelve o'clock, and its sweep is 360 * progress
        // / 100; for example a progress of 25 gives a 90-degree arc ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // from the centre and keeps the glyphs centred vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
