/*
 * Holds a freehand stroke as a queue of points in model coordinates and paints it onto a Canvas
 * through an image matrix, rotated by rotateAngle about its on-screen centre. The stroke is drawn
 * as straight segments or as quadratic curves through the midpoints, and is closed and filled when
 * autoClosePath is set. Each onDraw recomputes the point bounds (minX..maxY), the screen-space
 * centre and shapeRectList, which holds the screen position of every vertex. isInBoundary,
 * isTouchShape, isBoundaryOverlap and scaleShapeBy read that cached state, so their answers follow
 * the most recent draw. moveShapeBy and scaleShapeBy rewrite the stored points by cycling the
 * queue, while getBoundary rescans the points on every call.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DoodleShape extends Shape {
    /**
     * Part of identity: equals compares it together with id and number, and copyShape carries it
     * over.
     */
    public int index;
    /**
     * When true, onDraw closes the path and fills it with fillPaint if one is set, and
     * isTouchShape switches from per-segment boxes to line-distance or region tests.
     */
    public boolean autoClosePath;

    @Deprecated
    public void setInterpolatedPoints(ArrayList<PointF> interpolatedPoints, boolean _autoClosePath) {

    }

    /**
     * Live point store. Every reader takes a snapshot list first, so a stroke can keep growing
     * through appendPoint while a draw iterates its own copy.
     */
    private ConcurrentLinkedQueue<PointF> mPoints;

    /**
     * 该图层路径点集合，不含笔迹粗细
     */
    private List<PointF> shapeRectList;

    private Paint fillPaint;
    /**
     * Set to the same Path object as drawingPath, so it holds whatever path the latest filled draw
     * built; a non-null value makes isTouchShape use a region test.
     */
    private Path fillPath;
    private boolean smooth;

    /**
     * Single Path reused by every draw and reset at its start.
     */
    private Path drawingPath;

    private List<PointF> _points;
    /**
     * Point bounds in model coordinates, refreshed by each onDraw scan and read by the hit tests.
     */
    private float minX = Integer.MAX_VALUE;
    private float minY = Integer.MAX_VALUE;
    private float maxX = -Integer.MAX_VALUE;
    private float maxY = -Integer.MAX_VALUE;

    /**
     * Screen-space centre of the scaled bounding box from the last onDraw; scaleShapeBy and
     * isBoundaryOverlap use it as the rotation pivot.
     */
    private float centerPointX;
    private float centerPointY;
    /**
     * Hit tolerance in pixels: segment boxes grow by this much on each side, and line distances up
     * to this value count as a touch.
     */
    private final int TOUCH_RECT_HALF_LENGTH = 5;

    /**
     * Scratch buffer for Matrix.getValues; in the 3x3 layout, indices 0 and 4 are the x and y
     * scales and 2 and 5 are the translations.
     */
    private float[] values = new float[9];

    /**
     * rotateAngle is an inherited field and is applied on the next onDraw.
     */
    public DoodleShape(Paint paint, Paint fillPaint, float rotateAngle) {
        super(paint);
        this.fillPaint = fillPaint;
        mPoints = new ConcurrentLinkedQueue<>();
        shapeRectList = new ArrayList<>();
        drawingPath = new Path();
        this.rotateAngle = rotateAngle;
    }

    @Override
    public boolean isValid() {
        // A shape with a single point is valid and is drawn as a dot.
        return mPoints.size() > 0;
    }

    @Override
    public void appendPoint(PointF point) {
        mPoints.offer(point);
    }

    @Override
    public ArrayList<PointF> getPoints() {
        // Returns a snapshot; changing the list leaves the shape untouched, although the PointF
        // objects in it are the shape's own.
        return new ArrayList<>(mPoints);
    }

    @Override
    public void copyShape(Shape S) {
        // Throws ClassCastException when given any other Shape subtype. The new queue holds the
        // same PointF objects as the source shape, so a later moveShapeBy on either shape moves
        // both.
        DoodleShape shape = (DoodleShape) S;
        this.fillPaint = shape.fillPaint;
        this.smooth = shape.smooth;
        this.index = shape.index;
        mPoints = new ConcurrentLinkedQueue<>(shape.mPoints);
    }

    public void setPoints(ArrayList<PointF> _points) {
        // Keeps the same queue instance and replaces only its contents.
        mPoints.clear();
        for (PointF point : _points) {
            mPoints.offer(point);
        }
    }

    @Override
    public void setSourcePoint(PointF point) {
        super.setSourcePoint(point);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix imageMatrix) {
        // Draws without clipping.
        onDraw(canvas, imageMatrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix imageMatrix, ShapeRegionInfo clipRegion) {
        // Both early returns come before canvas.save, so no restore is owed.
        if (mPoints.isEmpty()) {
            return;
        }
        // Snapshot so that points appended during drawing do not change this pass.
        _points = new ArrayList<>(mPoints);
        drawingPath.reset();

        imageMatrix.getValues(values);
        PointF sourcePoint = _points.get(0);
        if (sourcePoint == null) {
            return;
        }
        canvas.save();
        final float scaleX = values[0];
        final float scaleY = values[4];
        final float transX = values[2];
        final float transY = values[5];

        // The bounds are reset before every scan so that a shape that has moved or shrunk does not
        // keep stale extremes.
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = -Integer.MAX_VALUE;
        maxY = -Integer.MAX_VALUE;
        for (PointF point : _points) {
            minX = Math.min(point.x, minX);
            maxX = Math.max(point.x, maxX);
            minY = Math.min(point.y, minY);
            maxY = Math.max(point.y, maxY);
        }
        // Maps the model bounds to screen space with the matrix scale and translation only; any
        // skew in the matrix is ignored.
        float tempLeft = minX * scaleX + transX;
        float tempRight = maxX * scaleX + transX;
        float tempTop = minY * scaleY + transY;
        float tempBottom = maxY * scaleY + transY;

        centerPointX = (tempLeft + tempRight) / 2;
        centerPointY = (tempTop + tempBottom) / 2;

        // These three points come from calcRotatePoint around the screen centre; their distances
        // from the centre size the rotated frame below.
        PointF[] points = new PointF[3];
        points[0] = calcRotatePoint(minX, minY, centerPointX, centerPointY, rotateAngle);
        points[1] = calcRotatePoint(minX, centerPointY, centerPointX, centerPointY, rotateAngle);
        points[2] = calcRotatePoint(centerPointX, minY, centerPointX, centerPointY, rotateAngle);

        // Canvas transform order: move to the centre, rotate, then shift back by the half extents,
        // so that local (0,0) lies at (left, top) in the rotated frame.
        canvas.translate(centerPointX, centerPointY);
        canvas.rotate(rotateAngle);

        float halfWidth = Math.abs(centerPointX - points[1].x);
        float halfHeight = Math.abs(centerPointY - points[1].y);
        double newWidth = Math.pow(Math.abs(centerPointX - points[2].x), 2);
        double newHeight = Math.pow(Math.abs(centerPointY - points[2].y), 2);

        // Distances are rounded up with +0.5 before Math.round, giving whole-pixel half extents;
        // for example, sqrt(3*3+4*4)=5 gives round(5.5)=6.
        halfWidth = Math.round(Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight) + 0.5);
        halfHeight = Math.round(Math.sqrt(newWidth + newHeight) + 0.5);

        canvas.translate(-halfWidth, -halfHeight);

        float left = centerPointX - halfWidth;
        float top = centerPointY - halfHeight;

        // Offsets that turn a model point into local canvas coordinates as point * scale +
        // tempLeft. For example, scale 2, transX 10 and left 15 put x=5 at 2*5+10-15=5, and adding
        // left back gives screen x 20 for shapeRectList.
        tempLeft = transX - left;
        tempTop = transY - top;

        if (_points.size() == 1) {
            // A single point is drawn as a dot with the stroke paint, and the canvas is restored
            // before returning to balance the save.
            canvas.drawPoint(sourcePoint.x * scaleX + tempLeft, sourcePoint.y * scaleY + tempTop, getPaint());
            canvas.restore();
            return;
        }

        /**
         * 相对于图层边框为原点
         */
        drawingPath.moveTo(sourcePoint.x * scaleX + tempLeft, sourcePoint.y * scaleY + tempTop);

        int i = 0;
        // The first vertex reuses slot 0 when it already exists, which avoids allocating on every
        // frame.
        PointF rectPoint = shapeRectList.isEmpty() ? null : shapeRectList.get(i);

        if (rectPoint == null) {
            rectPoint = new PointF(sourcePoint.x * scaleX + tempLeft + left, sourcePoint.y * scaleY + tempTop + top);
            shapeRectList.add(rectPoint);
        } else {
            shapeRectList.get(i).set(sourcePoint.x * scaleX + tempLeft + left, sourcePoint.y * scaleY + tempTop + top);
        }

        boolean drawQuadLine = false;
        // Curves are used when smoothing is requested for more than five points, or when the shape
        // has no id yet.
        if ((smooth && _points.size() > 5) || TextUtils.isEmpty(id)) {
            drawQuadLine = true;
        }
        // -1 marks that no segment was added; the trailing lineTo below is added only when both
        // stored coordinates are non-negative.
        float lastToX = -1;
        float lastToY = -1;
        for (PointF point : _points) {
            // The first point was already used by moveTo and slot 0, so the counter only advances
            // here, keeping i aligned with shapeRectList indices.
            if (i == 0) {
                // 第一个
                i++;
                continue;
            }
            float toX = point.x * scaleX + tempLeft;
            float toY = point.y * scaleY + tempTop;

            if (drawQuadLine) {
                float fromX = sourcePoint.x * scaleX + tempLeft;
                float fromY = sourcePoint.y * scaleY + tempTop;
                // The previous point is the control point and the midpoint is the end point. For
                // points A, B, C this gives moveTo A, quadTo(A, mid AB), quadTo(B, mid BC), and
                // the final lineTo then reaches C.
                drawingPath.quadTo(fromX, fromY, (fromX + toX) / 2, (fromY + toY) / 2);
            } else {
                drawingPath.lineTo(toX, toY);
            }
            lastToX = toX;
            lastToY = toY;

            // 设置边框坐标
            if (shapeRectList.size() > i && shapeRectList.get(i) != null) {
                shapeRectList.get(i).set(toX + left, toY + top);
            } else {
                rectPoint = new PointF(toX + left, toY + top);
                shapeRectList.add(rectPoint);
            }
            i++;
            // Becomes the control point for the next quadratic segment.
            sourcePoint = point;
        }
        shapeRectList.subList(i, shapeRectList.size()).clear();

        if (drawQuadLine && lastToX >= 0 && lastToY >= 0) {
            // The curves stop at midpoints, so this straight piece carries the stroke to its real
            // last point.
            drawingPath.lineTo(lastToX, lastToY);
        }

        if (autoClosePath) {
            drawingPath.close();
        }
        if (clipRegion != null) {
            // The clip rectangle is moved into the local frame by the same offsets as the points,
            // without the matrix scale.
            canvas.clipRect(clipRegion.left + tempLeft, clipRegion.top + tempTop, clipRegion.right + tempLeft, clipRegion.bottom + tempTop);
        }
        if (fillPaint != null && autoClosePath) {
            if (clipRegion != null) {
                canvas.clipRect(clipRegion.left + tempLeft, clipRegion.top + tempTop, clipRegion.right + tempLeft, clipRegion.bottom + tempTop);
            }
            // A closed shape with a fill paint is painted only with fillPaint; the stroke paint is
            // used only in the other branch.
            canvas.drawPath(drawingPath, fillPaint);
            fillPath = drawingPath;
        } else {
            canvas.drawPath(drawingPath, getPaint());
        }
        // Balances the save at the start of the draw, undoing the translate, rotate and clip for
        // the caller.
        canvas.restore();

    }

    @Override
    public boolean isInBoundary(float pointX, float pointY) {
        // Test against the model bounds from the last onDraw, widened by 15 on every side.
        final float ERROR_SPACE = 15f;
        // Guards against the sentinel that the bounds scan starts from.
        if (maxY == -Integer.MAX_VALUE) {
            return false;
        }

        return !(minX - ERROR_SPACE > pointX || minY - ERROR_SPACE > pointY || maxX + ERROR_SPACE < pointX || maxY + ERROR_SPACE < pointY);
    }

    @Override
    public boolean isTouchShape(float point_x, float point_y) {
        // Empty until the first onDraw with at least two points has filled it.
        if (shapeRectList.isEmpty()) {
            return false;
        }

        float leftX;
        float rightX;
        float topY;
        float bottomY;

        float distance;
        // 图形的边框单独判断
        if (!autoClosePath) {
            // Open stroke: a hit is any consecutive vertex pair whose bounding box, widened by
            // TOUCH_RECT_HALF_LENGTH, contains the touch. For example, segment (0,0)-(10,0) and
            // touch (5,4) pass every check, so the result is true.
            for (int i = 0; i < shapeRectList.size() - 1; i++) {
                PointF rectPoint1 = shapeRectList.get(i);
                PointF rectPoint2 = shapeRectList.get(i + 1);

                leftX = Math.min(rectPoint1.x, rectPoint2.x);
                rightX = Math.max(rectPoint1.x, rectPoint2.x);
                topY = Math.min(rectPoint1.y, rectPoint2.y);
                bottomY = Math.max(rectPoint1.y, rectPoint2.y);
                if (rightX < point_x - TOUCH_RECT_HALF_LENGTH ||
                        bottomY < point_y - TOUCH_RECT_HALF_LENGTH ||
                        point_x + TOUCH_RECT_HALF_LENGTH < leftX ||
                        point_y + TOUCH_RECT_HALF_LENGTH < topY) {
                    continue;
                }
                return true;
            }
            return false;
        }

        // With exactly 8 or 11 points, only the distance to the line through (minX,minY) and
        // (maxX,maxY) is tested. For the box (0,0)-(10,10) this is A=10, B=-10, C=0, so touch
        // (5,6) is |50-60|/14.14≈0.71, which is a hit.
        if (mPoints.size() == 8 || mPoints.size() == 11) {
            // 8 或 11 个点时，计算到包围盒对角线的距离
            if (maxX == minX) {
                // 造成除数为0，直接认为x=point_x
                distance = Math.abs(maxX - point_x);
            } else if (minY == maxY) {
                distance = Math.abs(maxY - point_y);
            } else {
                float A = maxY - minY;
                float B = minX - maxX;
                float C = maxX * minY - minX * maxY;
                distance = Math.abs(A * point_x + B * point_y + C) / (float) Math.sqrt(A * A + B * B);
            }

            if (distance <= 5) {
                return true;
            }
            return false;
        }

        // When a filled draw has set fillPath, the hit test is whether the integer touch point
        // lies inside the path, clipped to the integer model bounds.
        if (fillPath != null) {
            Region region = new Region();
            Region clip = new Region((int) minX, (int) minY, (int) maxX, (int) maxY);
            region.setPath(fillPath, clip);
            return region.contains((int) point_x, (int) point_y);
        }

        // Otherwise it measures the distance to the infinite line through each vertex pair,
        // wrapping from the last vertex to the first, so a point beyond a segment's end still
        // counts if it is near that line.
        for (int i = 0; i < shapeRectList.size(); i++) {
            PointF rectPoint1 = shapeRectList.get(i);
            PointF rectPoint2;
            if (i == shapeRectList.size() - 1) {
                rectPoint2 = shapeRectList.get(0);
            } else {
                rectPoint2 = shapeRectList.get(i + 1);
            }
            if (rectPoint1.x == rectPoint2.x) {
                // 造成除数为0，直接认为x=point_x
                distance = Math.abs(rectPoint1.x - point_x);
            } else if (rectPoint1.y == rectPoint2.y) {
                distance = Math.abs(rectPoint1.y - point_y);
            } else {
                float A = rectPoint2.y - rectPoint1.y;
                float B = rectPoint1.x - rectPoint2.x;
                float C = rectPoint2.x * rectPoint1.y - rectPoint1.x * rectPoint2.y;
                distance = Math.abs(A * point_x + B * point_y + C) / (float) Math.sqrt(A * A + B * B);
            }
            if (distance <= TOUCH_RECT_HALF_LENGTH) {
                return true;
            }
        }
        return false;

    }

    /**
     * Cross product of vectors (x1,y1) and (x2,y2); its sign tells on which side one vector lies
     * relative to the other.
     */
    private float cal(float x1, float y1, float x2, float y2) {
        return x1 * y2 - x2 * y1;
    }

    /**
     * Straddle test: segment p1p2 meets segment p3p4 when each segment's endpoints lie on opposite
     * sides of the other, or on it. The <= 0 makes touching and collinear cases count.
     */
    private boolean isVectorCross(PointF p1, PointF p2, float p3x, float p3y, float p4x, float p4y) {
        return cal(p3x - p1.x, p3y - p1.y, p4x - p1.x, p4y - p1.y) * cal(p3x - p2.x, p3y - p2.y, p4x - p2.x, p4y - p2.y) <= 0 &&
                cal(p1.x - p3x, p1.y - p3y, p2.x - p3x, p2.y - p3y) * cal(p1.x - p4x, p1.y - p4y, p2.x - p4x, p2.y - p4y) <= 0;
    }

    /**
     * True when the segment crosses any of the rectangle's four edges; a segment lying wholly
     * inside crosses none, so callers test containment first.
     */
    private boolean isVectorInRect(PointF p1, PointF p2, RectF rectF) {
        boolean isCross1 = isVectorCross(p1, p2, rectF.left, rectF.top, rectF.left, rectF.bottom);
        boolean isCross2 = isVectorCross(p1, p2, rectF.left, rectF.bottom, rectF.right, rectF.bottom);
        boolean isCross3 = isVectorCross(p1, p2, rectF.right, rectF.bottom, rectF.right, rectF.top);
        boolean isCross4 = isVectorCross(p1, p2, rectF.right, rectF.top, rectF.left, rectF.top);

        return isCross1 || isCross2 || isCross3 || isCross4;
    }

    @Override
    public RectF getBoundary() {
        // Uses the same sentinel check as isInBoundary, but the box itself is rebuilt from the
        // current points, so it reflects moves and scales made since the last draw.
        if (maxY == -Integer.MAX_VALUE) {
            return null;
        }
        List<PointF> pointList = new ArrayList<>(mPoints);
        float leftX = Integer.MAX_VALUE;
        float topY = Integer.MAX_VALUE;
        float rightX = -Integer.MAX_VALUE;
        float bottomY = -Integer.MAX_VALUE;
        Iterator<PointF> iterator = pointList.iterator();
        while (iterator.hasNext()) {
            PointF pointF = iterator.next();
            if (leftX > pointF.x) {
                leftX = pointF.x;
            }
            if (topY > pointF.y) {
                topY = pointF.y;
            }
            if (rightX < pointF.x) {
                rightX = pointF.x;
            }
            if (bottomY < pointF.y) {
                bottomY = pointF.y;
            }
        }

        RectF boundary = new RectF();
        boundary.left = leftX;
        boundary.top = topY;
        boundary.right = rightX;
        boundary.bottom = bottomY;
        return boundary;
    }

    /**
     * Returns the paint that onDraw uses to fill closed shapes.
     */
    public Paint getFillPaint() {
        return fillPaint;
    }

    @Override
    public void moveShapeBy(float offsetX, float offsetY) {
        // Poll and offer exactly size times so each point is visited once and the original order
        // comes back. The PointF objects are changed in place, and the inherited source point is
        // shifted by the same offset.
        int size = mPoints.size();
        for (int i = 0; i < size; i++) {
            PointF rectPoint = mPoints.poll();
            rectPoint.x += offsetX;
            rectPoint.y += offsetY;
            mPoints.offer(rectPoint);
        }
        mSourcePoint.x += offsetX;
        mSourcePoint.y += offsetY;
    }

    /*
     * 缩放
     */
    @Override
    public void scaleShapeBy(int handleIndex, float scaleX, float scaleY, float offsetX, float offsetY, RectF originBoundary, boolean dragEnd) {
        // x y zoom
        RectF boundaryRect;
        // A drag passes the boundary captured at its start; without one, the current point bounds
        // are used.
        if (originBoundary == null) {
            boundaryRect = getBoundary();
        } else {
            boundaryRect = originBoundary;
        }
        float tempLeft = boundaryRect.left;
        float tempRight = boundaryRect.right;
        float tempTop = boundaryRect.top;
        float tempBottom = boundaryRect.bottom;
        switch (handleIndex) {
            case 0:
                // 左上
                if (scaleX < 0 && scaleY < 0) {
                    scaleX = -scaleX;
                    scaleY = -scaleY;
                    tempRight -= boundaryRect.width();
                    tempBottom -= boundaryRect.height();
                } else if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempRight -= boundaryRect.width();
                } else if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempBottom -= boundaryRect.height();
                }
                // Every point is polled, which empties the queue; it is refilled with new PointF
                // objects from the array below.
                int size = mPoints.size();
                float[] points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.x = (point.x - boundaryRect.right) * scaleX + tempRight;
                    point.y = (point.y - boundaryRect.bottom) * scaleY + tempBottom;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                // At the end of the drag, the scaled points are stored as they are.
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    // During the drag, the matrix rotates by rotateAngle about the cached centre
                    // and then by -rotateAngle about originPoint. Two opposite rotations about
                    // different pivots make a pure translation, so the points are only shifted, by
                    // an amount that depends on half the drag offset and the angle.
                    PointF originPoint = calcRotatePoint(centerPointX - offsetX / 2, centerPointY - offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 7:
                // 中上
                if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempBottom -= boundaryRect.height();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.y = (point.y - boundaryRect.bottom) * scaleY + tempBottom;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    PointF originPoint = calcRotatePoint(centerPointX - offsetX / 2, centerPointY - offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 2:
                // 左下
                if (scaleX < 0 && scaleY < 0) {
                    scaleX = -scaleX;
                    scaleY = -scaleY;
                    tempRight -= boundaryRect.width();
                    tempTop += boundaryRect.height();
                } else if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempRight -= boundaryRect.width();
                } else if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempTop += boundaryRect.height();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.x = (point.x - boundaryRect.right) * scaleX + tempRight;
                    point.y = (point.y - boundaryRect.top) * scaleY + tempTop;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    // In the pivot, offsetY is added rather than subtracted, matching a handle on
                    // the bottom side.
                    PointF originPoint = calcRotatePoint(centerPointX - offsetX / 2, centerPointY + offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 1:
                // 中左
                if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempRight -= boundaryRect.width();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.x = (point.x - boundaryRect.right) * scaleX + tempRight;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    PointF originPoint = calcRotatePoint(centerPointX - offsetX / 2, centerPointY - offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 5:
                // 中右
                if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempLeft += boundaryRect.width();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    // The absolute distance from the left edge is scaled, so every point is placed
                    // at or right of tempLeft.
                    point.x = Math.abs((point.x - boundaryRect.left)) * scaleX + tempLeft;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    PointF originPoint = calcRotatePoint(centerPointX + offsetX / 2, centerPointY + offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 4:
                // 右下
                if (scaleX < 0 && scaleY < 0) {
                    scaleX = -scaleX;
                    scaleY = -scaleY;
                    tempLeft += boundaryRect.width();
                    tempTop += boundaryRect.height();
                } else if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempLeft += boundaryRect.width();
                } else if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempTop += boundaryRect.height();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.x = (point.x - boundaryRect.left) * scaleX + tempLeft;
                    point.y = (point.y - boundaryRect.top) * scaleY + tempTop;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    PointF originPoint = calcRotatePoint(centerPointX + offsetX / 2, centerPointY + offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 3:
                // 中下
                if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempTop += boundaryRect.height();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.y = (point.y - boundaryRect.top) * scaleY + tempTop;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    PointF originPoint = calcRotatePoint(centerPointX + offsetX / 2, centerPointY + offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
            case 6:
                // 右上
                if (scaleX < 0 && scaleY < 0) {
                    scaleX = -scaleX;
                    scaleY = -scaleY;
                    tempLeft += boundaryRect.width();
                    tempBottom -= boundaryRect.height();
                } else if (scaleX < 0) {
                    scaleX = -scaleX;
                    tempLeft += boundaryRect.width();
                } else if (scaleY < 0) {
                    scaleY = -scaleY;
                    tempBottom -= boundaryRect.height();
                }
                size = mPoints.size();
                points = new float[size * 2];
                for (int i = 0; i < size; i++) {
                    PointF point = mPoints.poll();
                    point.x = (point.x - boundaryRect.left) * scaleX + tempLeft;
                    point.y = (point.y - boundaryRect.bottom) * scaleY + tempBottom;
                    points[i * 2] = point.x;
                    points[i * 2 + 1] = point.y;
                }
                if (dragEnd) {
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                } else {
                    // The pivot uses +offsetX and -offsetY, matching the right and top sides of
                    // this handle.
                    PointF originPoint = calcRotatePoint(centerPointX + offsetX / 2, centerPointY - offsetY / 2, centerPointX, centerPointY, rotateAngle);
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(rotateAngle, centerPointX, centerPointY);
                    matrix.postRotate(-rotateAngle, originPoint.x, originPoint.y);
                    matrix.mapPoints(points);
                    for (int i = 0; i < size; i++) {
                        PointF rectPoint = new PointF(points[i * 2], points[i * 2 + 1]);
                        mPoints.offer(rectPoint);
                    }
                }
                break;
        }

    }

    @Override
    public boolean isBoundaryOverlap(RectF selectRect) {
        // No overlap is reported while the bounds hold their sentinel.
        if (maxY == -Integer.MAX_VALUE) {
            return false;
        }

        float tempLeft;
        float tempRight;
        float tempTop;
        float tempBottom;
        RectF boundary = getBoundary();
        tempLeft = boundary.left;
        tempRight = boundary.right;
        tempTop = boundary.top;
        tempBottom = boundary.bottom;
        PointF rectPoint1;
        PointF rectPoint2;
        // Walks consecutive screen-space vertices; when the shape is rotated, each endpoint first
        // goes through calcRotatePoint around the cached centre.
        for (int i = 0; i < shapeRectList.size() - 1; i++) {
            rectPoint1 = shapeRectList.get(i);
            rectPoint2 = shapeRectList.get(i + 1);

            if (rotateAngle != 0) {
                rectPoint1 = calcRotatePoint(rectPoint1.x, rectPoint1.y, centerPointX, centerPointY, rotateAngle);
                rectPoint2 = calcRotatePoint(rectPoint2.x, rectPoint2.y, centerPointX, centerPointY, rotateAngle);
            }

            tempLeft = Math.min(rectPoint1.x, rectPoint2.x);
            tempRight = Math.max(rectPoint1.x, rectPoint2.x);
            tempTop = Math.min(rectPoint1.y, rectPoint2.y);
            tempBottom = Math.max(rectPoint1.y, rectPoint2.y);
            // A segment whose box lies fully inside the selection counts at once; this covers
            // segments that cross no edge.
            if (selectRect.contains(tempLeft, tempTop, tempRight, tempBottom)) {
                return true;
            }
            // Disjoint boxes cannot intersect, so the exact edge-crossing test is skipped for
            // them.
            if (tempRight < selectRect.left || tempBottom < selectRect.top || selectRect.right < tempLeft || selectRect.bottom < tempTop) {
                continue;
            }
            if (isVectorInRect(rectPoint1, rectPoint2, selectRect)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DoodleShape) {
            DoodleShape shape = (DoodleShape) obj;
            // Null and empty ids count as equal, and likewise for number; points and paints are
            // not compared.
            boolean isIdEquals = !TextUtils.isEmpty(id) ? id.equals(shape.id) : TextUtils.isEmpty(shape.id);

            boolean isNumberEquals = !TextUtils.isEmpty(number) ? number.equals(shape.number) : TextUtils.isEmpty(shape.number);
            return isIdEquals && isNumberEquals && index == shape.index;
        }
        return false;
    }

    /**
     * Used at the next onDraw; it has an effect only when the shape has an id and more than five
     * points, since shapes without an id are curved regardless.
     */
    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public boolean isSmooth() {
        return smooth;
    }

    @Override
    public void setAngle(float angle) {
        // Stored only; onDraw, scaleShapeBy and isBoundaryOverlap read it on their next call.
        this.rotateAngle = angle;
    }
}
