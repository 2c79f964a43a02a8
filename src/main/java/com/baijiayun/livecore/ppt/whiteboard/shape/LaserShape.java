/*
 * Draws a red laser-pointer dot: the matrix maps mSourcePoint to the canvas, and a translucent
 * circle of OUTER_RADIUS and an opaque circle of INNER_RADIUS are drawn there. The shape is valid
 * from moveShapeTo or copyShape until the next onDraw clears the flag.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class LaserShape extends Shape {

    public static final float OUTER_RADIUS = 20;
    private static final float INNER_RADIUS = 10;
    private boolean isValid = false;

    @Override
    public void setAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public LaserShape(Paint paint) {
        super(paint);
        mPaint.setColor(Color.RED);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas,matrix,null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo info) {
        // appendPoint must have set mSourcePoint first; only the centre is mapped, so the radii
        // stay in canvas pixels at any scale.
        float[] points = new float[]{mSourcePoint.x, mSourcePoint.y};
        matrix.mapPoints(points);
        mPaint.setAlpha(100);
        canvas.drawCircle(points[0], points[1], OUTER_RADIUS, mPaint);
        // Alpha goes back to 255 after the translucent halo, so the core and later draws are
        // opaque.
        mPaint.setAlpha(255);
        canvas.drawCircle(points[0], points[1], INNER_RADIUS, mPaint);
        isValid = false;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        return null;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        return false;
    }

    @Override
    public boolean isBoundaryOverlap(RectF rectF) {
        return false;
    }

    @Override
    public RectF getBoundary() {
        // This is a square of side 2 * OUTER_RADIUS around the centre; for example, centre (50,
        // 50) gives (30, 30, 70, 70).
        return new RectF((mSourcePoint.x - OUTER_RADIUS), (mSourcePoint.y - OUTER_RADIUS), (mSourcePoint.x + OUTER_RADIUS), (mSourcePoint.y + OUTER_RADIUS));
    }

    @Override
    public void moveShapeBy(float dx, float dy) {

    }

    @Override
    public void scaleShapeBy(int direction, float dx, float dy, float scaleWidth, float scaleHeight, RectF boardArea, boolean isDrawing) {

    }

    public void moveShapeTo(float x, float y) {
        // This writes into the PointF given to appendPoint, so the caller's point moves too.
        mSourcePoint.x = x;
        mSourcePoint.y = y;
        isValid = true;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public void appendPoint(PointF point) {
        // Keeps the given object rather than a copy.
        this.mSourcePoint = point;
    }

    @Override
    public void copyShape(Shape source) {
        this.isValid = true;
    }

    public PointF getCenter() {
        return mSourcePoint;
    }
}
