/*
 * Draws the page text on top of whatever the ImageView itself draws, and works out its position
 * from the current size on every draw.
 */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * The page label at the bottom of the PPT view: its text drawn centred over its background.
 */
public class PageTextView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pageText;

    public PageTextView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 12 follow the user's font size setting; with a scaledDensity of
        // 2 the text is 24 px.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
        // invalidate schedules onDraw, so the new text shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text leaves only the image drawn.
        if (!TextUtils.isEmpty(pageText)) {
            // Puts the glyphs' vertical middle on the view's middle. Ascent is negative, so with
            // ascent -11 and descent 3 on a 40 px view, y = 20 - (-8)/2 = 24.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(pageText, getWidth() / 2f, y, paint);
        }
    }
}
