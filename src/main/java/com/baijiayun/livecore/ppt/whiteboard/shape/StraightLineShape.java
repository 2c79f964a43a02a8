/*
 * A two-point line. mSourcePoint from Shape is the start, and each appendPoint replaces the end,
 * so a drag keeps redrawing one line. Points are stored unmapped and go through the given matrix
 * only when drawn. Hit tests, bounds and moves all work in the stored coordinates.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/** A line from the source point to the last appended point. */
public class StraightLineShape extends Shape {
    private PointF endPoint;

    public StraightLineShape(Paint paint) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setAngle(float angle) {
        rotateAngle = angle;
    }

    @Override
    public void copyShape(Shape shape) {
        StraightLineShape source = (StraightLineShape) shape;
        // Copies only the end point here, into a new PointF so the two shapes do not share it.
        endPoint = source.endPoint == null ? null : new PointF(source.endPoint.x, source.endPoint.y);
    }

    @Override
    public boolean isValid() {
        // A line needs both ends; with no end point it is neither drawn nor hit.
        return mSourcePoint != null && endPoint != null;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        if (!isValid()) return;
        float[] p = {mSourcePoint.x, mSourcePoint.y, endPoint.x, endPoint.y};
        // Maps both ends in one call, since the array holds x,y pairs.
        matrix.mapPoints(p);
        canvas.drawLine(p[0], p[1], p[2], p[3], mPaint);
    }

    @Override
    public void appendPoint(PointF p) {
        // Stores the given object itself; moveShapeBy later replaces it rather than changing it.
        endPoint = p;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        if (mSourcePoint != null) points.add(mSourcePoint);
        if (endPoint != null) points.add(endPoint);
        return points;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        if (!isValid()) return false;
        float dx = endPoint.x - mSourcePoint.x, dy = endPoint.y - mSourcePoint.y;
        float len2 = dx * dx + dy * dy;
        // Projects the touch onto the segment and clamps t to 0..1, so points past either end
        // measure to that end. For line (0,0)-(10,0) and touch (15,3): t = 150/100 = 1.5, clamped
        // to 1, and the distance squared is 25 + 9 = 34.
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - mSourcePoint.x) * dx + (y - mSourcePoint.y) * dy) / len2));
        float px = mSourcePoint.x + t * dx - x, py = mSourcePoint.y + t * dy - y;
        // Tolerance is the stroke width but at least 10, compared squared to avoid a square root,
        // so 34 <= 100 above is a hit.
        float slop = Math.max(mPaint.getStrokeWidth(), 10);
        return px * px + py * py <= slop * slop;
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Uses the bounding box, so a diagonal line accepts points inside its box but off the
        // line.
        return isValid() && getBoundary().contains(x, y);
    }

    @Override
    public void scaleShapeBy(int isScale, float ox, float oy, float tx, float ty, RectF region, boolean before) {
    }

    @Override
    public RectF getBoundary() {
        RectF r = new RectF(mSourcePoint.x, mSourcePoint.y, endPoint == null ? mSourcePoint.x : endPoint.x, endPoint == null ? mSourcePoint.y : endPoint.y);
        // sort swaps edges so left <= right and top <= bottom for lines drawn up or to the left.
        r.sort();
        return r;
    }

    @Override
    public void moveShapeBy(float dx, float dy) {
        mSourcePoint = new PointF(mSourcePoint.x + dx, mSourcePoint.y + dy);
        if (endPoint != null) endPoint = new PointF(endPoint.x + dx, endPoint.y + dy);
    }

    @Override
    public boolean isBoundaryOverlap(RectF rect) {
        return isValid() && RectF.intersects(getBoundary(), rect);
    }
}
