/*
 * A single-line text stamp whose source point is its top-left. Text, bold and italic are kept
 * here, while size, colour and typeface sit on the paint from Shape. Drawing maps the anchor and
 * scales the text size by the matrix for that one draw, then restores the paint's size. The stored
 * size therefore stays in unmapped coordinates, like the bounds and hit tests.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

/** A line of text whose top-left corner is the source point, drawn with the paint's size and color. */
public class TextShape extends Shape {
    /**
     * Never null, because setText maps null to empty; empty text makes the shape invalid.
     */
    private String text = "";
    private boolean fontWeight;
    private boolean fontItalic;

    public TextShape(Paint paint) {
        super(paint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    public void setTextBold(boolean bold) {
        fontWeight = bold;
        updateTypeface();
    }

    public boolean getFontWeight() {
        return fontWeight;
    }

    public void setTextItalic(boolean italic) {
        fontItalic = italic;
        updateTypeface();
    }

    public boolean getFontItalic() {
        return fontItalic;
    }

    private void updateTypeface() {
        // Combines the flags, so bold and italic give BOLD | ITALIC, which is BOLD_ITALIC.
        int style = (fontWeight ? Typeface.BOLD : 0) | (fontItalic ? Typeface.ITALIC : 0);
        // defaultFromStyle uses the default font family, replacing any other typeface on the
        // paint.
        mPaint.setTypeface(Typeface.defaultFromStyle(style));
    }

    @Override
    public void setAngle(float angle) {
        rotateAngle = angle;
    }

    @Override
    public void copyShape(Shape shape) {
        TextShape source = (TextShape) shape;
        // Copies the text and style flags and rebuilds the typeface. The text size lives on the
        // paint and is not copied here.
        text = source.text;
        fontWeight = source.fontWeight;
        fontItalic = source.fontItalic;
        updateTypeface();
    }

    @Override
    public boolean isValid() {
        return mSourcePoint != null && text.length() > 0;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        if (!isValid()) return;
        // The baseline sits -ascent below the anchor so the anchor marks the text's top. With
        // ascent -20 and an anchor y of 100, the baseline is 120.
        float[] p = {mSourcePoint.x, mSourcePoint.y - mPaint.ascent()};
        matrix.mapPoints(p);
        float size = mPaint.getTextSize();
        // mapRadius gives the matrix's scale of a length, so text zooms with the page; size 20
        // under a 1.5 scale draws at 30.
        mPaint.setTextSize(matrix.mapRadius(size));
        canvas.drawText(text, p[0], p[1], mPaint);
        // Restored so later measuring of the bounds uses the unmapped size.
        mPaint.setTextSize(size);
    }

    @Override
    public void appendPoint(PointF p) {
        // For text, an appended point moves the anchor instead of adding a point.
        mSourcePoint = p;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        if (mSourcePoint != null) points.add(mSourcePoint);
        return points;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // A touch counts anywhere inside the text's box.
        return isInBoundary(x, y);
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        return mSourcePoint != null && getBoundary().contains(x, y);
    }

    @Override
    public void scaleShapeBy(int isScale, float ox, float oy, float tx, float ty, RectF region, boolean before) {
    }

    @Override
    public RectF getBoundary() {
        float width = mPaint.measureText(text);
        // Width comes from measuring the text, and height runs from the font's ascent to its
        // descent: with ascent -20 and descent 5 the box is 25 tall.
        return new RectF(mSourcePoint.x, mSourcePoint.y, mSourcePoint.x + width, mSourcePoint.y + mPaint.descent() - mPaint.ascent());
    }

    @Override
    public void moveShapeBy(float dx, float dy) {
        mSourcePoint = new PointF(mSourcePoint.x + dx, mSourcePoint.y + dy);
    }

    @Override
    public boolean isBoundaryOverlap(RectF rect) {
        // Checks the anchor first because getBoundary reads it.
        return mSourcePoint != null && RectF.intersects(getBoundary(), rect);
    }
}
