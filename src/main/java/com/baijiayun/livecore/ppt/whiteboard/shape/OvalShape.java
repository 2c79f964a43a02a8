/*
 * Models a whiteboard ellipse as a top-left source point plus a width and height, optionally
 * filled, and drawn rotated about its centre. While the user draws, setSourcePoint fixes an anchor
 * and each appendPoint stretches the box from that anchor. onDraw maps the box through the view
 * matrix into the reused oval rectangle and caches its centre. The hit tests isInBoundary,
 * isTouchShape and isBoundaryOverlap all read that screen-space oval, so they reflect the last
 * onDraw and ignore rotation. scaleShapeBy resizes the box around edges chosen by a direction code
 * and, unless the edit-text flag is set, shifts the source point using the centre cached by the
 * last draw.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class OvalShape extends Shape {

    /**
     * Total inset of the fill area; onDraw moves each side of the fill oval inward by half of it,
     * which is 1.
     */
    private static final float padding = 2.0f;
    /**
     * Box size in the shape's own coordinates, before the matrix; appendPoint keeps both
     * non-negative, and scaleShapeBy multiplies them by an absolute scale.
     */
    private float width;
    private float height;
    /**
     * Screen-space centre of the oval, written by each onDraw and read by scaleShapeBy as a
     * rotation pivot; both stay 0 until the first draw.
     */
    private float centerPointX;
    private float centerPointY;
    /**
     * Anchor from setSourcePoint; appendPoint measures from it while mSourcePoint follows the
     * current top-left corner.
     */
    private float sourcePointX;
    private float sourcePointY;
    /**
     * Screen-space rectangle reused across draws and read by every hit test; after a filled draw
     * it holds the shrunken fill bounds.
     */
    private RectF oval;
    private RectF roundOval;
    /**
     * An unfilled shape counts as touched when the ellipse ratio is within this distance of 1.
     */
    private static final float default_touch_threshold_ratio = 0.2f;
    private static final float default_touch_enlarge_threshold = 15;//触控时对边界进行增减的值
    private Paint fillPaint;
    /**
     * Reused buffer of ellipse ratios for isBoundaryOverlap, cleared at the start of each use.
     */
    private ArrayList<Double> results;

    /**
     * fillPaint is the very Paint passed to super, so a filled oval strokes and fills with the
     * same paint; when isNeedFill is false fillPaint stays null, which makes onDraw draw only the
     * outline and switches the hit tests to outline mode.
     */
    public OvalShape(Paint paint, boolean isNeedFill) {
        super(paint);
        if (isNeedFill) {
            this.fillPaint = paint;
        }
        oval = new RectF();
        roundOval = new RectF();
        results = new ArrayList<>();
    }

    @Override
    public boolean isValid() {
        // A zero width or height, as left by a tap with no drag, makes the shape invalid.
        return !(width == 0 || height == 0);
    }

    @Override
    public void appendPoint(PointF point) {
        // Width and height are absolute distances from the anchor, and mSourcePoint takes the
        // smaller coordinate on each axis so it stays the top-left corner whichever way the drag
        // goes. Example: anchor (100, 50) and point (60, 80) give width 40, height 30 and source
        // point (60, 50).
        width = Math.abs(point.x - sourcePointX);
        height = Math.abs(point.y - sourcePointY);
        if (point.x < sourcePointX) {
            mSourcePoint.x = point.x;
        } else {
            mSourcePoint.x = sourcePointX;
        }
        if (point.y < sourcePointY) {
            mSourcePoint.y = point.y;
        } else {
            mSourcePoint.y = sourcePointY;
        }
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void copyShape(Shape shape) {
        // Only the size is copied; the source point and angle keep their values, and a shape of
        // another class fails this cast with ClassCastException.
        OvalShape cpyShape = (OvalShape) shape;
        width = cpyShape.getWidth();
        height = cpyShape.getHeight();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        // Draws with no clip region.
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo info) {
        // Both opposite corners of the unrotated box go through the matrix together in one array.
        float[] points = new float[4];
        points[0] = mSourcePoint.x;
        points[1] = mSourcePoint.y;
        points[2] = mSourcePoint.x + width;
        points[3] = mSourcePoint.y + height;

        matrix.mapPoints(points);

        mPaint.setStyle(Paint.Style.STROKE);

        // Min and max rebuild an ordered rectangle even if the matrix mirrors the corners.
        oval.left = Math.min(points[0], points[2]);
        oval.top = Math.min(points[1], points[3]);
        oval.right = Math.max(points[0], points[2]);
        oval.bottom = Math.max(points[1], points[3]);

        // This save pairs with the restore at the end, so the translation, rotation and clips do
        // not carry over to later drawing on the canvas.
        canvas.save();
        centerPointX = (oval.left + oval.right) / 2;
        centerPointY = (oval.top + oval.bottom) / 2;
        // Moving the origin to the centre makes the rotation turn the oval about its own centre;
        // for the same reason the drawn rectangle and the clip bounds are shifted by the centre.
        canvas.translate(centerPointX, centerPointY);
        canvas.rotate(rotateAngle);
        if (info != null) {
            canvas.clipRect(info.left - centerPointX, info.top - centerPointY,
                    info.right - centerPointX, info.bottom - centerPointY);
        }
        // The outline is drawn first and the fill is drawn over it.
        canvas.drawOval(getRotateRectF(oval, centerPointX, centerPointY), mPaint);

        if (fillPaint != null) {
            // Since fillPaint is the same object as the stroke paint, this changes that paint's
            // style; the STROKE call above sets it back at the start of the next draw.
            fillPaint.setStyle(Paint.Style.FILL);
            //填充区域向内收缩
            oval.left = oval.left + padding / 2;
            // These changes stay in oval after the draw, so hit tests on a filled shape use bounds
            // 1 smaller on each side.
            oval.top = oval.top + padding / 2;
            oval.right = oval.right - padding / 2;
            oval.bottom = oval.bottom - padding / 2;
            if (info != null) {
                // info is changed in place, so the caller's region is also left 1 smaller on each
                // side.
                info.left = info.left + padding / 2;
                info.top = info.top + padding / 2;
                info.right = info.right - padding / 2;
                info.bottom = info.bottom - padding / 2;
                canvas.clipRect(info.left - centerPointX, info.top - centerPointY,
                        info.right - centerPointX, info.bottom - centerPointY);
            }
            canvas.drawOval(getRotateRectF(oval, centerPointX, centerPointY), fillPaint);
        }

        canvas.restore();
    }

    /**
     * Returns a new rectangle relative to the given centre, for drawing on the translated canvas,
     * and leaves the source untouched. Example: (40, 20, 140, 80) with centre (90, 50) becomes
     * (-50, -30, 50, 30).
     */
    private RectF getRotateRectF(RectF sourceF, float centerPointX, float centerPointY) {
        RectF newRectF = new RectF();
        newRectF.left = sourceF.left - centerPointX;
        newRectF.top = sourceF.top - centerPointY;
        newRectF.right = sourceF.right - centerPointX;
        newRectF.bottom = sourceF.bottom - centerPointY;
        return newRectF;
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Grows oval by 15 on every side for the test and shrinks it back, so a point up to 15
        // outside still counts and the stored bounds end unchanged.
        oval.inset(-default_touch_enlarge_threshold, -default_touch_enlarge_threshold);
        boolean result = oval.contains(x, y);
        oval.inset(default_touch_enlarge_threshold, default_touch_enlarge_threshold);
        return result;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // A filled shape accepts any point inside the ellipse; an outline needs the ratio within
        // 0.2 of 1. Example: for semi-axes 50 and 30 centred at the origin, (54, 0) gives 1.1664
        // and is touched, while (55, 0) gives 1.21 and is not.
        double size = comparePointWithOval(x, y);
        if (fillPaint != null) { //如果有填充
            return size < 1;
        } else {
            return Math.abs(size - 1) < default_touch_threshold_ratio;
        }
    }

    /**
     * 判断矩形与圆(椭圆)是否相交，使用两个算法结合
     * 算法1，按照圆与矩形边界的位置关系判断
     * 算法2，分别计算矩形边界上的点是否在圆内
     *
     * @param rect 待判断的矩形
     * @return 圆形与矩形相交或相切返回true；不相交返回false
     */
    @Override
    public boolean isBoundaryOverlap(RectF rect) {
        // roundOval now refers to the same object as oval, so the containment test below uses the
        // current oval.
        roundOval = oval;
        //算法1
        if (rect.right < oval.left || rect.bottom < oval.top || oval.right < rect.left || oval.bottom < rect.top) {
            //圆与rect不相交
            return false;
        }

        // An ellipse wholly inside rect overlaps it even though no sample point below would be
        // inside the ellipse or on its outline.
        if (rect.contains(roundOval)) {//圆在rect内部
            return true;
        }

        //算法2
        results.clear();
        //获取边框四个顶点的填充比例
        results.add(comparePointWithOval(rect.left, rect.top));
        results.add(comparePointWithOval(rect.left, rect.bottom));
        results.add(comparePointWithOval(rect.right, rect.top));
        results.add(comparePointWithOval(rect.right, rect.bottom));

        // The centre is cut to whole numbers for the edge samples; in each test below the edge
        // coordinate always lies within rect, so the call only checks whether the centre line
        // crosses the rectangle.
        int centerX = (int) oval.centerX();
        int centerY = (int) oval.centerY();
        //当矩形与经过圆心的x,y轴有相交时，才比较相交点的比例
        if (isRectContainsPoint(rect, rect.left, centerY)) {
            results.add(comparePointWithOval(rect.left, centerY));
        }
        if (isRectContainsPoint(rect, rect.right, centerY)) {
            results.add(comparePointWithOval(rect.right, centerY));
        }
        if (isRectContainsPoint(rect, centerX, rect.top)) {
            results.add(comparePointWithOval(centerX, rect.top));
        }
        if (isRectContainsPoint(rect, centerX, rect.bottom)) {
            results.add(comparePointWithOval(centerX, rect.bottom));
        }

        //如果有填充，判断是否包含在内即可
        if (fillPaint != null) {
            // With a fill, one sample inside the ellipse is enough.
            for (Double size : results) {
                if (size < 1) {
                    return true;
                }
            }
            return false;
        }

        //找出比例等于1或者大于和小于各一个点，即认为相交
        boolean hasLarge = false;
        boolean hasLess = false;
        // For an outline, a sample exactly on it, or one sample inside and one outside, means the
        // outline passes through the rectangle. Example: ellipse centred (0, 0) with semi-axes 50
        // and 30 and rect (40, -10, 60, 10): corner (40, -10) gives 0.751 and corner (60, -10)
        // gives 1.551, so the result is true.
        for (Double size : results) {
            if (size == 1) {
                return true;
            } else if (size < 1) {
                hasLess = true;
            } else {
                hasLarge = true;
            }
        }
        return hasLarge && hasLess;
    }

    /**
     * 计算点相对椭圆的位置比例
     *
     * @param x x值
     * @param y y值
     * @return 比例>1点在椭圆外部 = 1的点在椭圆上, <1点在椭圆内部
     */
    private double comparePointWithOval(float x, float y) {
        //长短半径
        float a = (oval.right - oval.left) / 2;
        float b = (oval.bottom - oval.top) / 2;
        //圆心
        float centerX = oval.left + a;
        float centerY = oval.top + b;
        // Evaluates (dx/a)^2 + (dy/b)^2 on the axis-aligned oval with no rotation applied; a zero
        // a or b yields Infinity or NaN. Example: centre (0, 0), a 50, b 30 and point (25, 15)
        // give 0.25 + 0.25 = 0.5, which is inside.
        return (Math.pow(centerX - x, 2) / (a * a)) + Math.pow(centerY - y, 2) / (b * b);
    }

    private boolean isRectContainsPoint(RectF rect, float x, float y) {
        // An empty or inverted rectangle holds no point; otherwise the bounds test is inclusive on
        // every side.
        if (rect.left >= rect.right || rect.top >= rect.bottom) {
            return false;
        }

        return (x >= rect.left && x <= rect.right) &&
                (y >= rect.top && y <= rect.bottom);
    }

    @Override
    public RectF getBoundary() {
        // Bounds in the shape's own unrotated coordinates, built from the source point and size;
        // min and max keep them ordered even if width or height were negative.
        RectF boundary = new RectF();
        boundary.left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        boundary.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        boundary.right = Math.max(mSourcePoint.x + width, mSourcePoint.x);
        boundary.top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        return boundary;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        return null;
    }

    @Override
    public void moveShapeBy(float xOffset, float yOffset) {
        // Only the origin moves; the cached centre and oval update at the next onDraw.
        mSourcePoint.x += xOffset;
        mSourcePoint.y += yOffset;
    }

    @Override
    public void scaleShapeBy(int direction, float xScale, float yScale, float canvasWidth, float canvasHeight, RectF newBoundary, boolean isDrawByEditText) {
        float newRight;
        float newLeft;
        float newTop;
        float newBottom;
        // A null newBoundary means the current bounds; the new source point and size are computed
        // relative to these bounds.
        if (newBoundary == null) {
            newBoundary = getBoundary();
        }

        newLeft = newBoundary.left;
        newRight = newBoundary.right;
        newTop = newBoundary.top;
        newBottom = newBoundary.bottom;

        // direction picks the edges that stay fixed: 0 right and bottom, 1 right, 2 right and top,
        // 3 top, 4 left and top, 5 left, 6 left and bottom, 7 bottom. A negative scale on an axis
        // is made positive and moves that fixed edge to the opposite side of the old bounds, so
        // the shape flips across it.
        switch (direction) {
            case 3:
                // Example: top 20, height 60, source y 20 and yScale -0.5 give newTop 80, source y
                // 80 and height 30, so the shape now sits below the old bottom edge.
                if (yScale < 0) {
                    yScale = -yScale;
                    newTop += newBoundary.height();
                }
                // 更新sourcePoint
                mSourcePoint.y = Math.abs(mSourcePoint.y - newBoundary.top) * yScale + newTop;
                // 更新长宽
                height *= (yScale);
                // The two rotations below, by the angle about the centre from the last draw and by
                // minus the angle about originPoint, cancel in angle, so the matrix is a pure
                // translation of the source point set by the gap between the two pivots; with
                // rotateAngle 0 both rotations are identity and the point is unchanged.
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    // These are the values cached by the last onDraw, not a centre computed from
                    // the new size.
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX + canvasWidth / 2, ovalCenterY
                            + canvasHeight / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 0:
                // Example: bounds (10, 20, 110, 80), source (10, 20) and xScale 2 give source x
                // 110 + (10 - 110) * 2 = -90 and width 200, so the right edge stays at 110.
                if (xScale < 0 && yScale < 0) {
                    xScale = -xScale;
                    yScale = -yScale;
                    newRight -= newBoundary.width();
                    newBottom -= newBoundary.height();
                } else if (xScale < 0) {
                    xScale = -xScale;
                    newRight -= newBoundary.width();
                } else if (yScale < 0) {
                    yScale = -yScale;
                    newBottom -= newBoundary.height();
                }
                mSourcePoint.x = newRight + (mSourcePoint.x - newBoundary.right) * xScale;
                mSourcePoint.y = newBottom + (mSourcePoint.y - newBoundary.bottom) * yScale;
                height = height * yScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX - canvasWidth / 2, ovalCenterY
                            - canvasHeight / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 1:
                // Only x and width change here; y and height keep their values.
                if (xScale < 0) {
                    xScale = -xScale;
                    newRight -= newBoundary.width();
                }
                mSourcePoint.x = newRight + (mSourcePoint.x - newBoundary.right) * xScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX - canvasWidth / 2, ovalCenterY
                            - canvasHeight / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 2:
                if (xScale < 0 && yScale < 0) {
                    xScale = -xScale;
                    yScale = -yScale;
                    newRight -= newBoundary.width();
                    newTop += newBoundary.height();
                } else if (xScale < 0) {
                    xScale = -xScale;
                    newRight -= newBoundary.width();
                } else if (yScale < 0) {
                    yScale = -yScale;
                    newTop += newBoundary.height();
                }
                mSourcePoint.x = newRight + (mSourcePoint.x - newBoundary.right) * xScale;
                // Unlike the x line, the y distance from the top is taken as an absolute value.
                mSourcePoint.y = newTop + Math.abs(mSourcePoint.y - newBoundary.top) * yScale;
                height = height * yScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX - canvasWidth / 2, ovalCenterY + canvasHeight
                            / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 5:
                if (xScale < 0) {
                    xScale = -xScale;
                    newLeft += newBoundary.width();
                }
                // Example: left 10, width 100, source x 10 and xScale -0.5 give newLeft 110,
                // source x 110 and width 50.
                mSourcePoint.x = newLeft + Math.abs(mSourcePoint.x - newBoundary.left) * xScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX + canvasWidth / 2, ovalCenterY
                            + canvasHeight / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 4:
                if (xScale < 0 && yScale < 0) {
                    xScale = -xScale;
                    yScale = -yScale;
                    newLeft += newBoundary.width();
                    newTop += newBoundary.height();
                } else if (xScale < 0) {
                    xScale = -xScale;
                    newLeft += newBoundary.width();
                } else if (yScale < 0) {
                    yScale = -yScale;
                    newTop += newBoundary.height();
                }
                // Example: bounds (10, 20, 110, 80), source (10, 20) and scales 1.5 and 2 leave
                // the source at (10, 20) while width and height are multiplied, so the left and
                // top edges stay put.
                mSourcePoint.x = newLeft + (mSourcePoint.x - newBoundary.left) * xScale;
                mSourcePoint.y = newTop + (mSourcePoint.y - newBoundary.top) * yScale;
                height = height * yScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX + canvasWidth / 2, ovalCenterY + canvasHeight
                            / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 6:
                if (xScale < 0 && yScale < 0) {
                    xScale = -xScale;
                    yScale = -yScale;
                    newLeft += newBoundary.width();
                    newBottom -= newBoundary.height();
                } else if (xScale < 0) {
                    xScale = -xScale;
                    newLeft += newBoundary.width();
                } else if (yScale < 0) {
                    yScale = -yScale;
                    newBottom -= newBoundary.height();
                }
                // Left is measured from the old left edge and bottom from the old bottom edge,
                // keeping both edges fixed.
                mSourcePoint.x = newLeft + (mSourcePoint.x - newBoundary.left) * xScale;
                mSourcePoint.y = newBottom + (mSourcePoint.y - newBoundary.bottom) * yScale;
                height = height * yScale;
                width = width * xScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX + canvasWidth / 2, ovalCenterY - canvasHeight
                            / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            case 7:
                if (yScale < 0) {
                    yScale = -yScale;
                    newBottom -= newBoundary.height();
                }
                // Only y and height change here; x and width keep their values.
                mSourcePoint.y = newBottom + (mSourcePoint.y - newBoundary.bottom) * yScale;
                height = height * yScale;
                if (!isDrawByEditText) {
                    // 缩放后未旋转的源点
                    float[] pointAfterZoomL = {mSourcePoint.x, mSourcePoint.y};
                    // 获取缩放图形前中心点坐标
                    float ovalCenterX = centerPointX;
                    float ovalCenterY = centerPointY;
                    // 计算旋转后的对应角点
                    PointF originPoint = calcRotatePoint(ovalCenterX - canvasWidth / 2, ovalCenterY
                            - canvasHeight / 2, ovalCenterX, ovalCenterY, rotateAngle);
                    Matrix rotateToZero = new Matrix();
                    rotateToZero.reset();
                    rotateToZero.postRotate(rotateAngle, centerPointX, centerPointY);
                    rotateToZero.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    rotateToZero.mapPoints(pointAfterZoomL);
                    mSourcePoint.x = pointAfterZoomL[0];
                    mSourcePoint.y = pointAfterZoomL[1];
                }
                break;

            // Any other direction code leaves the shape unchanged.
            default:
                break;
        }
    }

    @Override
    public void setSourcePoint(PointF points) {
        // The anchor is also kept in its own fields, so appendPoint can measure from it after
        // mSourcePoint has moved to the top-left corner.
        super.setSourcePoint(points);
        sourcePointX = points.x;
        sourcePointY = points.y;
    }

    @Override
    public void setAngle(float angle) {
        // Degrees, as canvas.rotate and Matrix.postRotate take them; the next onDraw and
        // scaleShapeBy read this value.
        this.rotateAngle = angle;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

}
