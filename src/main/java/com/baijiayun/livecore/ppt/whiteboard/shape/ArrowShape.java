/*
 * Draws an arrow from the inherited start point mSourcePoint to an end point, with a triangular
 * head whose two barb points come from the shaft direction. The constructor fixes the head's angle
 * and side length from the paint's stroke width, and appendPoint or copyShape set the end and call
 * measureArrow. onDraw maps everything through the matrix, draws it, and records the mapped points
 * that isInBoundary and getBoundary read later; those two return false and null until onDraw has
 * run once.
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
import java.util.List;

public class ArrowShape extends Shape {

    /**
     * End point and the two barb points; the barbs hold whole numbers because measureArrow
     * truncates them.
     */
    private float ex = 0, ey = 0, x3, y3, x4, y4;

    /**
     * Unmapped shape coordinates, rebuilt on each draw in this order: start, end, barb one, end,
     * barb two. pointX and pointY hold the mapped x and y values of the five drawn points.
     */
    private ArrayList<PointF> sendPoints = new ArrayList<>();
    private List<Float> pointX, pointY;

    public ArrowShape(Paint mPaint) {
        super(mPaint);

        // The head grows with stroke width: with width 2, arrowH is 22 and arrowL is 10, so
        // arrow_degree is atan(10/22), about 0.427 rad, and arrow_len is sqrt(584), about 24.17.
        double strokeWidth = mPaint.getStrokeWidth();
        double arrowH = H + strokeWidth;
        double arrowL = L + strokeWidth;

        arrow_degree = Math.atan(arrowL / arrowH);
        arrow_len = Math.sqrt(arrowL * arrowL + arrowH * arrowH);

        pointX = new ArrayList<>();
        pointY = new ArrayList<>();
    }

    /**
     * append point
     *
     * @param point
     */
    @Override
    public void appendPoint(PointF point) {
        // Each call replaces the end point instead of adding one, so only the latest point counts.
        ex = point.x;
        ey = point.y;
        measureArrow();
    }

    /**
     * @return ArrayList<PointF>
     */

    @Override
    public ArrayList<PointF> getPoints() {
        return sendPoints;
    }

    @Override
    public void copyShape(Shape shape) {
        // Any other Shape type fails with ClassCastException. Only the end point is copied; the
        // barbs are rebuilt from this shape's own start point and head size.
        ArrowShape arrowShape = (ArrowShape) shape;
        ex = arrowShape.getEx();
        ey = arrowShape.getEy();
        measureArrow();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Rotates the start-to-end vector by plus and minus arrow_degree, scales each result to
     * arrow_len and subtracts it from the end to get the barbs. With start (0,0), end (100,0) and
     * the stroke-2 sizes, the offsets are (22,10) and (22,-10), giving barbs (78,-10) and (78,10).
     * A zero-length shaft makes rotateVec divide by zero, and onDraw skips that case.
     */
    public void measureArrow() {
        // slope 斜率
        double[] slope1, slop2;
        slope1 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, arrow_degree, true, arrow_len);
        slop2 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, -arrow_degree, true, arrow_len);
        x3 = Double.valueOf(ex - slope1[0]).intValue();
        y3 = Double.valueOf(ey - slope1[1]).intValue();
        x4 = Double.valueOf(ex - slop2[0]).intValue();
        y4 = Double.valueOf(ey - slop2[1]).intValue();
    }

    /**
     * 绘制形状
     *
     * @param canvas
     * @param matrix
     */
    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        // When the end coincides with the start, nothing is drawn and the point lists keep their
        // previous contents.
        if (ex == mSourcePoint.x && ey == mSourcePoint.y) return;

        // Start, end, both barbs and the midpoint between the barbs, flattened into x,y pairs so
        // that mapPoints converts them all in one call.
        float[] floats = {mSourcePoint.x, mSourcePoint.y, ex, ey, x3, y3, x4, y4, (x3 + x4) / 2, (y3 + y4) / 2};
        matrix.mapPoints(floats);
        pointX.clear();
        pointY.clear();
        sendPoints.clear();


        for (int i = 0; i < floats.length; i += 2) {
            pointX.add(floats[i]);
            pointY.add(floats[i + 1]);
        }
        // The shaft stops at the barb midpoint, which is the base of the head, so the line does
        // not run through the triangle to the tip.
        canvas.drawLine(floats[0], floats[1], floats[8], floats[9], mPaint);
        sendPoints.add(new PointF(mSourcePoint.x, mSourcePoint.y));
        sendPoints.add(new PointF(ex, ey));

        // A closed triangle through the tip and both barbs; whether it is filled or outlined
        // depends on mPaint's style.
        Path path = new Path();
        path.moveTo(floats[2], floats[3]);
        path.lineTo(floats[4], floats[5]);
        path.lineTo(floats[6], floats[7]);
        path.close();
        canvas.drawPath(path, mPaint);
        sendPoints.add(new PointF(x3, y3));
        sendPoints.add(new PointF(ex, ey));
        sendPoints.add(new PointF(x4, y4));

    }

    /**
     * 在区域内
     *
     * @param x
     * @param y
     * @return
     */
    @Override
    public boolean isInBoundary(float x, float y) {
        if (pointY.isEmpty() || pointX.isEmpty()) return false;
        // Sorting in place breaks the x/y pairing, but only the minimum and maximum of each list
        // are read: this is a bounding-box test on the last drawn, mapped points.
        Collections.sort(pointX);
        Collections.sort(pointY);
        return pointX.get(0) <= x && pointY.get(0) <= y && pointX.get(pointX.size() - 1) >= x &&
                pointY.get(pointY.size() - 1) >= y;
    }

    @Override
    public RectF getBoundary() {
        if (pointX.isEmpty() || pointY.isEmpty()) return null;
        Collections.sort(pointX);
        Collections.sort(pointY);
        RectF rectF = new RectF();
        // Bounds are truncated to whole numbers and padded by one on each side, so mapped x values
        // from 0 to 100 give left -1 and right 101.
        rectF.left = pointX.get(0).intValue() - 1;
        rectF.top = pointY.get(0).intValue() - 1;
        rectF.right = pointX.get(pointX.size() - 1).intValue() + 1;
        rectF.bottom = pointY.get(pointY.size() - 1).intValue() + 1;
        return rectF;
    }

    /**
     * 触碰到边界
     *
     * @param rectF
     * @return
     */
    @Override
    public boolean isBoundaryOverlap(RectF rectF) {
        return false;
    }

    /**
     * 触碰图形
     *
     * @param x
     * @param y
     * @return
     */
    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    /**
     * 移动形状
     *
     * @param x
     * @param y
     */
    @Override
    public void moveShapeBy(float x, float y) {

    }

    /**
     * 缩放形状
     *
     * @param action
     * @param pivotX
     * @param pivotY
     * @param newX
     * @param newY
     * @param boundaryAfter
     * @param isScale
     */
    @Override
    public void scaleShapeBy(int action, float pivotX, float pivotY, float newX, float newY, RectF boundaryAfter,
                             boolean isScale) {

    }

    /**
     * 旋转向量，lengthen 为 true 时缩放到长度 H，否则返回零向量
     *
     * @param x1
     * @param y1
     * @param radian
     * @param lengthen
     * @param H
     * @return
     */
    public double[] rotateVec(float x1, float y1, double radian, boolean lengthen, double H) {
        // Standard 2D rotation by radian, then normalised and scaled to length H; x1 = 100, y1 = 0
        // with radian 0 and H = 24 gives (24, 0).
        double[] slop = new double[2];
        double temX = Math.cos(radian) * x1 - Math.sin(radian) * y1;
        double temY = Math.sin(radian) * x1 + Math.cos(radian) * y1;
        if (lengthen) {
            double len = Math.sqrt(temX * temX + temY * temY);
            slop[0] = temX / len * H;
            slop[1] = temY / len * H;
        }
        return slop;
    }

    public float getEx() {
        return ex;
    }

    /**
     * The setters change only the end point; the barbs keep their old values until measureArrow is
     * called again.
     */
    public void setEx(int newX) {
        ex = newX;
    }

    public float getEy() {
        return ey;
    }

    public void setEy(int newY) {
        ey = newY;
    }

    /**
     * H is how far the head's base lies behind the tip, and L is how far each barb lies from the
     * shaft, both before stroke width is added.
     */
    private static final double L = 8, H = 20;
    private double arrow_degree, arrow_len;

    /**
     * 设置角度
     *
     * @param rotateAngle
     */
    @Override
    public void setAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

}
