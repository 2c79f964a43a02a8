/*
 * Draws a straight arrow from the source point to an end point as one closed polygon: a shaft of
 * fixed thickness with a triangular head at the end, and optionally a second head at the start.
 * getLinePoints builds the outline in shape coordinates. onDraw maps it through the view matrix,
 * strokes and fills it, and stores the unmapped outline in points and the mapped bounds in left,
 * right, top and bottom. isInBoundary and isBoundaryOverlap read those stored bounds, so they
 * reflect the last onDraw call, while getBoundary recomputes from the unmapped outline. The
 * helpers share arrowCenterX/Y and mPoint as scratch state, so their call order inside
 * getLinePoints matters.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class SingleArrowShape extends Shape {
    private ArrayList<PointF> points;
    /**
     * Bounds of the last drawn outline in mapped coordinates. They start inverted (left and top at
     * MAX, right and bottom at MIN), so hit tests fail before the first onDraw.
     */
    private int left, right, bottom, top;
    private PointF endPoint;
    private int fillStyle;
    private boolean isDouble;
    private double arrowCenterX, arrowCenterY;
    /**
     * Rotation step in radians that places the head's base vertices around the head centre; 2π/3
     * gives an equilateral triangle.
     */
    private double angle = Math.PI * 2 / 3;
    private Paint fillPaint;
    /**
     * Scratch output of rotatePointBy, read right after each call.
     */
    private PointF mPoint;
    private float thickness;

    public SingleArrowShape(Paint paint, boolean fill, boolean isDouble) {
        super(paint);
        mPoint = new PointF();
        points = new ArrayList<>();
        left = Integer.MAX_VALUE;
        right = Integer.MIN_VALUE;
        bottom = Integer.MIN_VALUE;
        top = Integer.MAX_VALUE;
        // Replaces the copy made by the base constructor with the caller's Paint, so the stroke
        // width of 2 set next is applied to that shared object; paint must be non-null.
        mPaint = paint;
        mPaint.setStrokeWidth(2);
        thickness = mPaint.getStrokeWidth();
        fillStyle = fill ? paint.getColor() : 0;
        this.isDouble = isDouble;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        // A missing end point or a zero-length arrow draws nothing and leaves points and bounds
        // unchanged; this also keeps getLinePoints from working on a degenerate line.
        if (mSourcePoint == null || endPoint == null || (endPoint.x - mSourcePoint.x == 0 && endPoint.y - mSourcePoint.y == 0)) {
            return;
        }
        float[] mapXY = getLinePoints();
        if (mapXY == null) {
            return;
        }
        // mapPoints overwrites the array in place, so an unmapped copy is kept for the points
        // list.
        float[] temp = new float[mapXY.length];
        System.arraycopy(mapXY, 0, temp, 0, mapXY.length);
        if (matrix != null) {
            matrix.mapPoints(mapXY);
        }
        Path path = new Path();
        path.moveTo(mapXY[0], mapXY[1]);
        // The bounds restart at the first mapped vertex and are widened by every later vertex,
        // truncated to int.
        this.left = (int) mapXY[0];
        this.right = (int) mapXY[0];
        this.top = (int) mapXY[1];
        this.bottom = (int) mapXY[1];
        points.clear();
        points.add(new PointF(temp[0], temp[1]));
        for (int ii = 2; ii < mapXY.length; ii += 2) {
            points.add(new PointF(temp[ii], temp[ii + 1]));
            path.lineTo(mapXY[ii], mapXY[ii + 1]);
            if (mapXY[ii] > this.right) {
                this.right = (int) mapXY[ii];
            }
            if (mapXY[ii + 1] > this.bottom) {
                this.bottom = (int) mapXY[ii + 1];
            }
            if (mapXY[ii] < this.left) {
                this.left = (int) mapXY[ii];
            }
            if (mapXY[ii + 1] < this.top) {
                this.top = (int) mapXY[ii + 1];
            }
        }
        path.close();
        // With a null canvas, the call still refreshes points and bounds without drawing.
        if (canvas != null) {
            canvas.drawPath(path, mPaint);
        }
        // The fill reuses one Paint, made opaque in the fill colour, and is drawn over the stroked
        // outline.
        if (fillStyle != 0 && canvas != null) {
            if (fillPaint == null) {
                fillPaint = new Paint();
            }
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(fillStyle);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAlpha(255);
            canvas.drawPath(path, fillPaint);
        }
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        return this.left <= x && this.top <= y && this.right >= x && this.bottom >= y;
    }

    /**
     * Built from the unmapped outline coordinates, unlike the stored bounds; endPoint must already
     * be set.
     */
    @Override
    public RectF getBoundary() {
        float[] rect = getLinePoints();
        if (rect == null) {
            return null;
        }
        int left = (int) rect[0];
        int right = (int) rect[0];
        int top = (int) rect[1];
        int bottom = (int) rect[1];
        for (int ii = 2; ii < rect.length; ii += 2) {
            if (rect[ii] > right) {
                right = (int) rect[ii];
            }
            if (rect[ii + 1] > bottom) {
                bottom = (int) rect[ii + 1];
            }
            if (rect[ii] < left) {
                left = (int) rect[ii];
            }
            if (rect[ii + 1] < top) {
                top = (int) rect[ii + 1];
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Outline order for one head: source-side shaft corner, shaft corner at the head base, first
     * head vertex, tip, second head vertex, then the mirrored shaft corners back toward the
     * source. The array holds 16 floats (8 points, the last repeating the first), or 22 for a
     * double arrow.
     */
    private float[] getLinePoints() {
        //三角形的底边距离
        float arrowWidth;
        //矩形的高，即整体宽度
        float thicknessOffset = mPaint.getStrokeWidth() * 5f;
        //线条的长度
        float length = getDistance(mSourcePoint.x, mSourcePoint.y, endPoint.x, endPoint.y);
        double lineAngle = Math.atan2(endPoint.y - mSourcePoint.y, endPoint.x - mSourcePoint.x);
        if (lineAngle == Double.NaN) {
            return null;
        }
        // arrowWidth is a fifth of the length, capped at 10 only when the line is at least five
        // stroke widths long. With stroke 2, a length of 100 gives 10 and a length of 8 gives 1.6.
        if (length < thicknessOffset) {
            this.thickness = mPaint.getStrokeWidth();
            arrowWidth = length / 5;
        } else {
            this.thickness = thicknessOffset;
            arrowWidth = length / 5;
            if (arrowWidth > 10) {
                arrowWidth = 10;
            }
        }
        // The shaft thickness used below is twice the stroke width, whatever the branch above set.
        this.thickness = mPaint.getStrokeWidth() * 2;
        //箭头的中点坐标
        arrowCenterX = endPoint.x - arrowWidth * Math.cos(lineAngle);
        // The head centre sits arrowWidth back from the tip along the line, so the tip and both
        // base vertices lie arrowWidth from it.
        arrowCenterY = endPoint.y - arrowWidth * Math.sin(lineAngle);
        float[] points;
        if (isDouble) {
            points = new float[22];
        } else {
            points = new float[16];
        }
        //左下角
        points[0] = (float) (mSourcePoint.x + thickness / 2 * Math.sin(lineAngle));
        // (sin, -cos) of the line angle is a unit normal to the line, so this shaft corner sits
        // thickness/2 to one side of the source point.
        points[1] = (float) (mSourcePoint.y - thickness / 2 * Math.cos(lineAngle));
        //右下角
        points[2] = (float) (mSourcePoint.x + thickness / 2 * Math.sin(lineAngle) + (length - arrowWidth) * Math.cos(lineAngle));
        points[3] = (float) (mSourcePoint.y - thickness / 2 * Math.cos(lineAngle) + (length - arrowWidth) * Math.sin(lineAngle));
        //三角形上点
        rotatePointBy(endPoint, angle);
        // Rotating the tip by the step about the head centre gives one base vertex; rotating that
        // result again just below gives the other.
        points[4] = mPoint.x;
        points[5] = mPoint.y;
        //三角形左点
        points[6] = endPoint.x;
        points[7] = endPoint.y;
        rotatePointBy(mPoint, angle);
        //三角形右点
        points[8] = mPoint.x;
        points[9] = mPoint.y;
        //右上角
        Point mSymmetryPoint = computeSymmetryPoint(new Point((int) (mSourcePoint.x + thickness / 2 * Math.sin(lineAngle)),
                (int) (mSourcePoint.y - thickness / 2 * Math.cos(lineAngle))));
        // The far shaft corner is the first corner reflected across the arrow's line and then
        // pushed along it to the head base; the reflection passes through an int Point, so its
        // coordinates are truncated.
        points[10] = (float) (mSymmetryPoint.x + (length - arrowWidth) * Math.cos(lineAngle));
        points[11] = (float) (mSymmetryPoint.y + (length - arrowWidth) * Math.sin(lineAngle));

        //左上角
        points[12] = mSymmetryPoint.x;
        points[13] = mSymmetryPoint.y;
        // For a double arrow, the head centre moves to the source point and a tip is placed
        // arrowWidth behind it. The polygon then ends on the mirrored source corner instead of
        // repeating the first point.
        if (isDouble) {
            //双箭头，左侧箭头中点
            arrowCenterX = mSourcePoint.x;
            arrowCenterY = mSourcePoint.y;
            //左侧三角形的左点
            rotatePointBy(new PointF(mSourcePoint.x - (int) (arrowWidth * Math.cos(lineAngle)), mSourcePoint.y - (int) (arrowWidth * Math.sin(lineAngle))), angle);
            points[14] = mPoint.x;
            points[15] = mPoint.y;
            //左侧三角形的上点
            points[16] = mSourcePoint.x - (int) (arrowWidth * Math.cos(lineAngle));
            points[17] = mSourcePoint.y - (int) (arrowWidth * Math.sin(lineAngle));
            //左侧三角形的右点
            rotatePointBy(mPoint, angle);
            points[18] = mPoint.x;
            points[19] = mPoint.y;
            points[20] = mSymmetryPoint.x;
            points[21] = mSymmetryPoint.y;
        } else {
            //单箭头，回到第一个点闭合
            points[14] = (float) (mSourcePoint.x + thickness / 2 * Math.sin(lineAngle));
            points[15] = (float) (mSourcePoint.y - thickness / 2 * Math.cos(lineAngle));
        }
        return points;
    }

    /**
     * Moves both ends by the same offset and mutates the PointF objects in place, including the
     * one passed to appendPoint.
     */
    @Override
    public void moveShapeBy(float currentX, float currentY) {
        endPoint.x += currentX;
        endPoint.y += currentY;
        mSourcePoint.x += currentX;
        mSourcePoint.y += currentY;
    }

    private float getDistance(float x1, float y1, float x2, float y2) {
        float disX = x2 - x1;
        float disY = y2 - y1;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Reflects a point across the line through the source and end points, written as Ax + By + C =
     * 0. D scales the normal (A, B) by minus twice the point's line value over A²+B², so adding
     * (A·D, B·D) lands on the mirror image. Needs distinct source and end points.
     */
    private Point computeSymmetryPoint(Point outerPoint) {
        Point symmetryPoint = new Point();
        float A = endPoint.y - mSourcePoint.y;
        float B = mSourcePoint.x - endPoint.x;
        float C = (mSourcePoint.y * (endPoint.x - mSourcePoint.x) - mSourcePoint.x * (endPoint.y - mSourcePoint.y));
        float D = (outerPoint.x * A + outerPoint.y * B + C) * -2 / (A * A + B * B);
        symmetryPoint.x = (int) (outerPoint.x + A * D);
        symmetryPoint.y = (int) (outerPoint.y + B * D);
        return symmetryPoint;
    }

    /**
     * Rotates the point about the current head centre by A radians and writes the result, cut to
     * whole numbers, into mPoint; the input point is not changed.
     */
    private void rotatePointBy(PointF point, double A) {
        double x = point.x - arrowCenterX;
        double y = point.y - arrowCenterY;
        double tx = x * Math.cos(A) - y * Math.sin(A);
        double ty = x * Math.sin(A) + y * Math.cos(A);
        this.mPoint.x = (int) (tx + arrowCenterX);
        this.mPoint.y = (int) (ty + arrowCenterY);
    }

    /**
     * Uses the bounds stored by the last onDraw, in mapped coordinates; touching edges count as an
     * overlap.
     */
    @Override
    public boolean isBoundaryOverlap(RectF rect) {
        float src_left = left;
        float src_right = right;
        float src_top = top;
        float src_bottom = bottom;
        return !(rect.right < src_left || rect.bottom < src_top || src_right < rect.left || src_bottom < rect.top);
    }

    @Override
    public void copyShape(Shape shape) {

    }

    /**
     * Only checks that both points exist; a zero-length arrow passes here, yet onDraw draws
     * nothing for it.
     */
    @Override
    public boolean isValid() {
        return this.endPoint != null && mSourcePoint != null;
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    /**
     * Stores the given PointF itself, so later changes to that object move the arrow's end.
     */
    public void appendPoint(PointF p) {
        this.endPoint = p;
    }

    public ArrayList<PointF> getPoints() {
        return this.points;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    @Override
    public void scaleShapeBy(int isScale, float ox, float oy, float tx, float ty, RectF region, boolean before) {

    }

    /**
     * Sets the head rotation step that getLinePoints uses as radians, not the inherited
     * rotateAngle.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }
}
