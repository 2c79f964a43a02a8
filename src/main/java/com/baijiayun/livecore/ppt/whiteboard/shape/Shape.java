/*
 * Abstract base for whiteboard shapes. It owns the paint, a source point that subclasses use as
 * the anchor of the drawing, a rotation angle and identifying strings, and it declares the
 * drawing, hit-test, bounds and transform operations that each subclass supplies. copy moves the
 * shared fields and then hands off to the subclass copyShape for the shape-specific rest. Two
 * geometry helpers rotate a point about a centre and measure the angle of a drag around a centre.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.baijiayun.livecore.ppt.util.ShapeUtils;

import java.util.ArrayList;

public abstract class Shape {

    public boolean hasAddedToPaintList;
    public String id;
    public String number;
    public String name;
    public int dashType = 0;
    public float rotateAngle;
    public Paint mPaint;
    /**
     * Package-private, so subclasses in this package read and mutate it directly; it starts as a
     * fresh PointF at (0,0).
     */
    PointF mSourcePoint;

    /**
     * A non-null paint is copied, so later changes to the caller's Paint do not reach this shape
     * unless a subclass reassigns mPaint.
     */
    public Shape(Paint paint) {
        if (paint == null) {
            this.mPaint = new Paint();
        } else {
            this.mPaint = new Paint(paint);
        }
        // Each shape gets a fresh number from ShapeUtils when it is built; copy overwrites it.
        number = ShapeUtils.generateNonceStr();
        mSourcePoint = new PointF();
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    public Paint getPaint() {
        return this.mPaint;
    }

    public void setSourcePoint(PointF sourcePoint) {
        this.mSourcePoint = sourcePoint;
    }

    public PointF getSourcePoint() {
        return mSourcePoint;
    }

    /**
     * 拷贝另一个形状的部分属性
     */
    public void copy(Shape shape) {
        // id, number and rotateAngle are copied by value, while the Paint and the source PointF
        // are taken by reference, so both shapes then share and mutate the same objects.
        this.id = shape.id;
        this.number = shape.number;
        this.mPaint = shape.getPaint();
        this.mSourcePoint = shape.getSourcePoint();
        this.rotateAngle = shape.rotateAngle;
        // Runs last, so subclass state is applied after the shared fields; a subclass may set
        // rotateAngle again here.
        this.copyShape(shape);
    }

    abstract public void copyShape(Shape shape);

    /**
     * 判断该图形是否有效绘制
     */
    abstract public boolean isValid();

    abstract public void onDraw(Canvas canvas, Matrix matrix);

    abstract public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo);

    /**
     * 绘制的时候 每次调用 append
     * mSourcePoint 记录第一个画图的基准点
     */
    abstract public void appendPoint(PointF p);

    /**
     * 获取画笔位置
     */
    abstract public ArrayList<PointF> getPoints();

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * 判断一个点是否可以触摸到
     */
    abstract public boolean isTouchShape(float x, float y);

    /**
     * 判断点是否在图形边界内
     */
    abstract public boolean isInBoundary(float x, float y);

    /**
     * @param isScale 是否按比例绘制
     * @param ox      缩放中心点x位置
     * @param oy      缩放中心点y位置
     * @param tx      目标位置 x
     * @param ty      目标位置 y
     * @param region  画图有效区域，对象的初始大小
     * @param before  之前位置的备注
     */
    abstract public void scaleShapeBy(int isScale, float ox, float oy, float tx, float ty, @Nullable RectF region, boolean before);

    abstract public RectF getBoundary();

    public abstract void moveShapeBy(float currentX, float currentY);

    /**
     * 设置shape的顺时针旋转角度
     */
    abstract public void setAngle(float angle);

    /**
     * @param originX 旋转中心点x位置
     * @param originY 旋转中心点y位置
     * @param angle   旋转角度：角度为正为顺时针旋转，角度为负为逆时针旋转
     */
    public PointF calcRotatePoint(float x, float y, float originX, float originY, float angle) {
        // Degrees are converted to radians, and the offset from the origin is then rotated with
        // the usual 2D rotation matrix. Rotating (1,0) about (0,0) by 90 gives about (0,1); with y
        // pointing down on screen, a positive angle turns clockwise.
        double radians = (float) (angle * Math.PI / 180);
        float cosA = (float) (Math.cos(radians));
        float sinA = (float) (Math.sin(radians));
        return new PointF((x - originX) * cosA - (y - originY) * sinA + originX, (x - originX) * sinA + (y - originY) * cosA + originY);
    }

    /**
     * 获取如下面以原点为center，求 from x1 到x2的角度的算法
     * ------------------------x1--
     * |      |        |      |
     * |      |        |      |
     * |      |        |      |
     * |      |        |      |
     * ------------------------|--
     * |      |        |      |
     * --x2-----|------------------
     * |      |        |      |
     * |      |        |      |
     * |      |        |      |
     * |      |        |      |
     * ----------|--------------------
     */
    public int getIn_angle(float centerX, float centerY, float touchX, float touchY, float launchX, float launchY) {
        float xa = touchX - centerX;
        float xb = launchX - centerX;
        float ya = touchY - centerY;
        float yb = launchY - centerY;
        // acos of the normalised dot product gives the unsigned angle between centre→touch and
        // centre→launch, truncated to 0..180. A zero-length vector, or rounding past ±1, makes
        // acos NaN, and casting NaN to int gives 0.
        int in_angle = (int) (Math.acos((xa * xb + ya * yb) / Math.sqrt((Math.abs(xa * xa) + Math.abs(ya * ya)) * (Math.abs(xb * xb) + Math.abs(yb * yb)))) * 180 / Math.PI);
        // The side of the launch point picks the half-turn: right of the centre keeps the value,
        // left turns it into 360 minus it. For centre (0,0) and touch (0,-10), launch (10,0) gives
        // 90 and launch (-10,0) gives 270.
        if (launchX > centerX) {
            //do nothing
        } else if (launchX < centerX) {
            //0度会有误差
            if (in_angle == 0 && launchY > centerY) {
                in_angle = 180;
            } else {
                in_angle = 360 - in_angle;
            }
        } else {
            // Directly above or below the centre, the touch point is ignored: above gives 0 and
            // below gives 180.
            if (launchY < centerY) {
                in_angle = 0;
            } else {
                in_angle = 180;
            }
        }
        //结果0-360
        in_angle = in_angle % 360;
        return in_angle;
    }

    abstract public boolean isBoundaryOverlap(RectF rect);
}
