/*
 * Draws an equilateral triangle centred on mSourcePoint, with one corner at the point given to
 * appendPoint and the other two found by rotating that corner 120 degrees about the centre, twice.
 * onDraw computes the corners, stores them in mPoints and as sorted coordinate lists, and draws
 * the path in canvas coordinates. The hit tests and getBoundary read only what the last onDraw
 * stored, so before the first draw they report no hit and an inverted box.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 三角形
 */
public class ETriangleShape extends Shape {

    /**
     * 填充背景
     */
    private Paint fillPaint;
    /**
     * Corner given by appendPoint, in shape coordinates; both it and mSourcePoint must be non-null
     * for isValid and onDraw.
     */
    private PointF mPoint;
    private final double angle = Math.PI * 2 / 3; // 120度
    private float fillPadding;
    /**
     * Working corner that onDraw rotates step by step; it starts as the very object passed to
     * appendPoint, and each rotation replaces it with a new point.
     */
    private PointF rotatePoint;
    private Queue<PointF> mPoints = new LinkedList<>();
    /**
     * Corner X and Y values kept sorted ascending, so index 0 is the minimum and the last index
     * the maximum for the hit tests.
     */
    private List<Float> pointX = new ArrayList<>();
    private List<Float> pointY = new ArrayList<>();

    public ETriangleShape(Paint paint) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * With isFilled, fillPaint is the same Paint object as mPaint, so onDraw strokes and then
     * fills with one paint.
     */
    public ETriangleShape(Paint paint, boolean isFilled) {
        super(paint);
        if (isFilled) {
            this.fillPaint = mPaint;
        }
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    @Override
    public void setAngle(float rotateAngle) { }

    @Override
    public boolean isValid() {
        return mSourcePoint != null && mPoint != null;
    }

    @Override
    public void appendPoint(PointF mPoint) {
        this.mPoint = mPoint;
        this.rotatePoint = mPoint;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo info) {
        if (mSourcePoint == null || mPoint == null) {
            return;
        }
        // Restart from the stored corner, because the previous draw left rotatePoint at the last
        // rotated corner.
        rotatePoint.x = mPoint.x;
        rotatePoint.y = mPoint.y;
        Path path = new Path();
        float[] matrixValues = new float[10];
        // Only scale (indices 0 and 4) and translation (2 and 5) are read, so each corner maps as
        // translate plus scale times coordinate, and skew or rotation in the matrix is ignored.
        matrix.getValues(matrixValues);
        mPaint.setStyle(Paint.Style.STROKE);
        // 转换到画布上的坐标
        float xOffset = matrixValues[0];
        float yOffset = matrixValues[4];
        float xMatrix = matrixValues[2];
        float yMatrix = matrixValues[5];
        mPoints.clear();
        pointX.clear();
        pointY.clear();
        path.moveTo(xMatrix + xOffset * mPoint.x, yMatrix + yOffset * mPoint.y);
        mPoints.add(new PointF(mPoint.x, mPoint.y));
        pointX.add(mPoint.x);
        pointY.add(mPoint.y);

        // Two 120-degree turns give the other corners; for example, centre (0,0) and corner (1,0)
        // yield about (-0.5, 0.866), then (-0.5, -0.866).
        for (int i = 0; i < 2; i++) {
            rotatePoint = rotatePoint(rotatePoint);
            // 转换到画布上的坐标
            path.lineTo(xMatrix + xOffset * rotatePoint.x, yMatrix + yOffset * rotatePoint.y);
            mPoints.add(new PointF(rotatePoint.x, rotatePoint.y));
            pointX.add(rotatePoint.x);
            pointY.add(rotatePoint.y);
        }
        Collections.sort(pointX);
        Collections.sort(pointY);
        path.close();
        canvas.drawPath(path, getPaint());
        if (fillPaint != null) {
            // Since fillPaint may be mPaint itself, its style stays FILL until the next onDraw
            // sets STROKE again.
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * Translates the point to the centre, applies the standard rotation by angle, and translates
     * back; it returns a new point and leaves the argument unchanged.
     */
    private PointF rotatePoint(PointF mPoint) {
        float x, y;
        // 计算旋转
        x = (float) (((mPoint.x - mSourcePoint.x) * Math.cos(angle) - (mPoint.y - mSourcePoint.y) * Math.sin(angle) + mSourcePoint.x));
        y = (float) (((mPoint.x - mSourcePoint.x) * Math.sin(angle) + (mPoint.y - mSourcePoint.y) * Math.cos(angle) + mSourcePoint.y));
        return new PointF(x, y);
    }

    @Override
    public ArrayList<PointF> getPoints() {
        return new ArrayList<>(mPoints);
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    /**
     * Tests the point against the triangle's bounding box from the last draw, edges included, not
     * against the triangle itself; with the corners above, (0.9, 0.8) counts as inside.
     */
    @Override
    public boolean isInBoundary(float x, float y) {
        if (pointY.isEmpty() || pointX.isEmpty()) {
            return false;
        }
        boolean isInBoundary = true;
        //左边界大于传过来的x,则没有焦点
        if (pointX.get(0) > x) {
            isInBoundary = false;
        }
        //上边界大于传过来的y,则没有焦点
        else if (pointY.get(0) > y) {
            isInBoundary = false;
        }
        //右边界小于传过来的x,则没有焦点
        else if (pointX.get(pointX.size() - 1) < x) {
            isInBoundary = false;
        }
        //下边界小于传过来的y,则没有焦点
        else if (pointY.get(pointY.size() - 1) < y) {
            isInBoundary = false;
        }
        return isInBoundary;
    }

    /**
     * Reports overlap unless rect lies wholly on one side of the bounding box; touching edges
     * count, because the checks use strict less-than.
     */
    @Override
    public boolean isBoundaryOverlap(RectF rect) {
        if (pointY.isEmpty() || pointX.isEmpty()) {
            return false;
        }
        if (mSourcePoint == null) {
            return false;
        }
        boolean isInBoundary = true;

        if (rect.right < pointX.get(0)) {
            isInBoundary = false;
        } else if (rect.bottom < pointY.get(0)) {
            isInBoundary = false;
        } else if (pointX.get(pointX.size() - 1) < rect.left) {
            isInBoundary = false;
        } else if (pointY.get(pointY.size() - 1) < rect.top) {
            isInBoundary = false;
        }
        return isInBoundary;
    }

    @Override
    public RectF getBoundary() {
        float left = Integer.MAX_VALUE;
        float top = Integer.MAX_VALUE;
        float right = Integer.MIN_VALUE;
        float bottom = Integer.MIN_VALUE;
        for (PointF point : mPoints) {
            if (left > point.x) {
                left = point.x;
            }
            if (top > point.y) {
                top = point.y;
            }
            if (right < point.x) {
                right = point.x;
            }
            if (bottom < point.y) {
                bottom = point.y;
            }
        }
        RectF rectF = new RectF();
        rectF.left = left;
        rectF.top = top;
        rectF.right = right;
        rectF.bottom = bottom;
        return rectF;
    }

    @Override
    public void moveShapeBy(float dx, float dy) {
        // Nothing moves before the first draw; after it, rotatePoint is its own object, so each
        // point shifts once.
        if (mPoints.isEmpty()) {
            return;
        }
        mPoint.x += dx;
        mPoint.y += dy;
        mSourcePoint.x += dx;
        mSourcePoint.y += dy;
        rotatePoint.x += dx;
        rotatePoint.y += dy;
    }

    @Override
    public void scaleShapeBy(int direction, float dx, float dy, float scaleWidth, float scaleHeight, RectF boardArea, boolean isDrawing) {

    }

    @Override
    public void copyShape(Shape source) {
    }
}
