/*
 * Draws a bitmap on the whiteboard as a rectangle that starts at the inherited source point, is
 * sized by width and height, and is rotated by rotateAngle about its centre. onDraw stores that
 * centre in fields, and scaleShapeBy reads those stored values later, so the shape should be drawn
 * before a handle resize with flat false. Hit testing works at three levels: isTouchShape accepts
 * any point, isInBoundary uses the box around the rotated corners, and isBoundaryOverlap checks
 * rotated edges against a rectangle. The ratio field holds height over width, which scaleShapeBy
 * recomputes; scale divides by its own last factor, kept apart from it.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class BitmapShape extends Shape {

    /**
     * Unrotated size, added to the source point. Either value may become negative through scaling,
     * and getBoundary sorts the edges to allow for that.
     */
    private float width, height;
    /**
     * Height over width, as the converter and scaleShapeBy set it and the model carries it.
     */
    private float ratio = 1f;
    /**
     * The factor of the last scale call. Starts at 1, so the first scale call treats the current
     * size as unscaled.
     */
    private float scaleFactor = 1f;

    /**
     * Holds nothing until setBitmap is called, and onDraw draws nothing while it is null.
     */
    private Bitmap bitmap;
    private String url;
    /**
     * Only onDraw writes these, and only scaleShapeBy reads them. Until the first draw with a
     * bitmap they stay 0, and after that they hold the centre from the last draw, not from the
     * current geometry.
     */
    private float centerPointX;
    private float centerPointY;

    /**
     * The paint goes only to the superclass, because onDraw below draws the bitmap with a null
     * paint.
     */
    public BitmapShape(Paint mPaint, float rotateAngle) {
        super(mPaint);
        this.rotateAngle = rotateAngle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Divides out the previous factor before applying the new one, so calls do not compound. For
     * example, width 100 at factor 2 becomes 100 / 2 * 3 = 150 with scale(3). A factor of 0 gives
     * an infinite or NaN size.
     */
    public void scale(float scale) {
        width = width / scaleFactor * scale;
        height = height / scaleFactor * scale;
        scaleFactor = scale;
    }

    @Override
    public void appendPoint(PointF point) {
    }

    @Override
    public boolean isValid() {
        // Only exactly zero counts as invalid, so a negative width or height still passes.
        return width != 0 && height != 0;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // Accepts every point, so callers that need a real hit test use isInBoundary.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        // Passes no region info, and the three-argument version does not read it anyway.
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        // Returns before canvas.save, so the save and restore calls always stay paired.
        if (bitmap == null) {
            return;
        }
        // Saves the canvas so the translate and rotate below are undone by restore and do not leak
        // into later shapes.
        canvas.save();

        float startX = mSourcePoint.x;
        float endX = mSourcePoint.x + width;
        float startY = mSourcePoint.y;
        float endY = mSourcePoint.y + height;
        centerPointX = (startX + endX) / 2;
        centerPointY = (startY + endY) / 2;

        // Moves the origin to the centre so the rotation turns the image around its middle rather
        // than around the source point.
        canvas.translate(centerPointX, centerPointY);
        canvas.rotate(rotateAngle);
        Rect src = null;
        // After the shift to the centre this rectangle is always (-width/2, -height/2, width/2,
        // height/2). With a null source rectangle, the whole bitmap is stretched to fill it.
        RectF dst = new RectF(mSourcePoint.x - centerPointX, mSourcePoint.y - centerPointY, mSourcePoint.x + width - centerPointX, mSourcePoint.y + height - centerPointY);
        canvas.drawBitmap(bitmap, src, dst, null);
        canvas.restore();
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        // The first entry is the mSourcePoint object itself, not a new point, so changing it moves
        // the shape. The corners run clockwise and ignore rotation.
        points.add(mSourcePoint);
        points.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
        points.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
        points.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
        return points;
    }

    @Override
    public void copyShape(Shape shape) {
        // Throws ClassCastException for any other shape type. It does not copy the bitmap, source
        // point or angle.
        BitmapShape bitmapShape = (BitmapShape) shape;
        this.ratio = bitmapShape.getRatio();
        this.scaleFactor = bitmapShape.scaleFactor;
        this.url = bitmapShape.getUrl();
        this.width = bitmapShape.getWidth();
        this.height = bitmapShape.getHeight();
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        float centerPointX = (mSourcePoint.x + mSourcePoint.x + width) / 2;
        float centerPointY = (mSourcePoint.y + mSourcePoint.y + height) / 2;

        // The corners are passed through calcRotatePoint with a centre computed from the current
        // size, not from the fields cached by onDraw.
        PointF[] points = new PointF[4];
        points[0] = calcRotatePoint(mSourcePoint.x, mSourcePoint.y, centerPointX, centerPointY, rotateAngle);
        points[1] = calcRotatePoint(mSourcePoint.x + width, mSourcePoint.y, centerPointX, centerPointY, rotateAngle);
        points[2] = calcRotatePoint(mSourcePoint.x, mSourcePoint.y + height, centerPointX, centerPointY, rotateAngle);
        points[3] = calcRotatePoint(mSourcePoint.x + width, mSourcePoint.y + height, centerPointX, centerPointY, rotateAngle);
        // Large starting values that any real corner coordinate replaces in the first pass.
        float stx = Integer.MAX_VALUE, edx = Integer.MIN_VALUE;
        float sty = Integer.MAX_VALUE, edy = Integer.MIN_VALUE;
        for (int i = 0; i < points.length; i++) {
            stx = Math.min(stx, points[i].x);
            edx = Math.max(edx, points[i].x);
            sty = Math.min(sty, points[i].y);
            edy = Math.max(edy, points[i].y);
        }


        // Inclusive test against the axis-aligned box around the rotated corners. For a square of
        // side 2 turned 45°, the box is about 2.83 wide, so points just outside the tilted corners
        // still count.
        return stx <= x && edx >= x && sty <= y && edy >= y;
    }

    @Override
    public RectF getBoundary() {
        RectF boundary = new RectF();
        // Min and max keep left at or below right and top at or below bottom even when width or
        // height is negative. Rotation is ignored here.
        boundary.left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        boundary.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        boundary.right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        boundary.top = Math.min(mSourcePoint.y, mSourcePoint.y + height);

        return boundary;
    }

    @Override
    public void moveShapeBy(float x, float y) {
        // Only the source point moves; size and angle are unchanged.
        mSourcePoint.x += x;
        mSourcePoint.y += y;
    }

    /**
     * x and y are scale factors. position selects which edges stay fixed: 0 fixes right and
     * bottom, 1 right, 2 right and top, 3 top, 4 left and top, 5 left, 6 left and bottom, 7
     * bottom. Each case maps the source point as (old - anchor) * factor + anchor and multiplies
     * width or height by the factor.
     */
    @Override
    public void scaleShapeBy(int position, float x, float y, float rectWidth, float rectHeight, RectF rectBoundary, boolean flat) {
        // Without a given rectangle, the anchors come from this shape's own unrotated boundary.
        if (rectBoundary == null) {
            rectBoundary = getBoundary();
        }
        float left = rectBoundary.left;
        float right = rectBoundary.right;
        float top = rectBoundary.top;
        float bottom = rectBoundary.bottom;
        switch (position) {
            case 0:
                // A negative factor means the drag crossed the fixed edge. The factor becomes
                // positive and the anchor jumps to the opposite edge, so the image is placed on
                // the other side instead of getting a negative size.
                if (x < 0 && y < 0) {
                    x = -x;
                    y = -y;
                    right -= rectBoundary.width();
                    bottom -= rectBoundary.height();
                } else if (x < 0) {
                    x = -x;
                    right -= rectBoundary.width();
                } else if (y < 0) {
                    y = -y;
                    bottom -= rectBoundary.height();
                }

                // Example: with left 10, right 110, source x 10 and x 0.5, the result is (10 -
                // 110) * 0.5 + 110 = 60 and width 100 becomes 50, so the right edge stays at 110.
                // With x -0.5 the anchor becomes 10 and the image spans -40 to 10.
                mSourcePoint.x = (mSourcePoint.x - rectBoundary.right) * x + right;
                mSourcePoint.y = (mSourcePoint.y - rectBoundary.bottom) * y + bottom;
                width *= x;
                height *= y;
                if (flat) {
                    break;
                }
                float[] pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                // target is a corner of a rectWidth by rectHeight box around the cached centre,
                // passed through calcRotatePoint. Each case uses its own corner.
                PointF target = calcRotatePoint(centerPointX - rectWidth / 2, centerPointY - rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.reset();
                // Rotating by rotateAngle about the cached centre and then by -rotateAngle about
                // target cancels out to a pure translation. It shifts the unrotated source point
                // by the offset between those two pivots as the rotation sees them.
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Width only, with the right edge fixed. y is ignored.
            case 1:
                if (x < 0) {
                    x = -x;
                    right -= rectBoundary.width();
                }
                mSourcePoint.x = (mSourcePoint.x - rectBoundary.right) * x + right;
                width *= x;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX - rectWidth / 2, centerPointY - rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            case 2:
                if (x < 0 && y < 0) {
                    x = -x;
                    y = -y;
                    right -= rectBoundary.width();
                    top += rectBoundary.height();
                } else if (x < 0) {
                    x = -x;
                    right -= rectBoundary.width();
                } else if (y < 0) {
                    y = -y;
                    top += rectBoundary.height();
                }
                mSourcePoint.x = (mSourcePoint.x - rectBoundary.right) * x + right;
                // Uses the absolute distance from the top edge, so a source point above top lands
                // below it here, unlike the signed form used in case 0.
                mSourcePoint.y = Math.abs(mSourcePoint.y - rectBoundary.top) * y + top;
                width *= x;
                height *= y;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX - rectWidth / 2, centerPointY + rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Height only, with the top edge fixed. x is ignored.
            case 3:
                if (y < 0) {
                    y = -y;
                    top += rectBoundary.height();
                }
                mSourcePoint.y = Math.abs(mSourcePoint.y - rectBoundary.top) * y + top;
                height *= y;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX + rectWidth / 2, centerPointY + rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Fixes the left and top edges, so a positive factor keeps the source point unchanged
            // when it lies on the top-left of the boundary.
            case 4:
                if (x < 0 && y < 0) {
                    x = -x;
                    y = -y;
                    left += rectBoundary.width();
                    top += rectBoundary.height();
                } else if (x < 0) {
                    x = -x;
                    left += rectBoundary.width();
                } else if (y < 0) {
                    y = -y;
                    top += rectBoundary.height();
                }
                mSourcePoint.x = (mSourcePoint.x - rectBoundary.left) * x + left;
                mSourcePoint.y = (mSourcePoint.y - rectBoundary.top) * y + top;
                width *= x;
                height *= y;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX + rectWidth / 2, centerPointY + rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Width only, with the left edge fixed, using the absolute distance from left.
            case 5:
                if (x < 0) {
                    x = -x;
                    left += rectBoundary.width();
                }
                mSourcePoint.x = Math.abs(mSourcePoint.x - rectBoundary.left) * x + left;
                width *= x;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX + rectWidth / 2, centerPointY + rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Fixes the left and bottom edges. A negative factor moves those anchors to right and
            // top.
            case 6:
                if (x < 0 && y < 0) {
                    x = -x;
                    y = -y;
                    left += rectBoundary.width();
                    bottom -= rectBoundary.height();
                } else if (x < 0) {
                    x = -x;
                    left += rectBoundary.width();
                } else if (y < 0) {
                    y = -y;
                    bottom -= rectBoundary.height();
                }
                mSourcePoint.x = (mSourcePoint.x - rectBoundary.left) * x + left;
                mSourcePoint.y = (mSourcePoint.y - rectBoundary.bottom) * y + bottom;
                width *= x;
                height *= y;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX + rectWidth / 2, centerPointY - rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // Height only, with the bottom edge fixed. x is ignored.
            case 7:
                if (y < 0) {
                    y = -y;
                    bottom -= rectBoundary.height();
                }
                mSourcePoint.y = (mSourcePoint.y - rectBoundary.bottom) * y + bottom;
                height *= y;
                if (flat) {
                    break;
                }
                pts = new float[]{mSourcePoint.x, mSourcePoint.y};
                target = calcRotatePoint(centerPointX - rectWidth / 2, centerPointY - rectHeight / 2, centerPointX, centerPointY, rotateAngle);
                rotateMatrix = new Matrix();
                rotateMatrix.reset();
                rotateMatrix.postRotate(rotateAngle, centerPointX, centerPointY);
                rotateMatrix.postRotate(-rotateAngle, target.x, target.y);
                rotateMatrix.mapPoints(pts);
                mSourcePoint.x = pts[0];
                mSourcePoint.y = pts[1];
                break;
            // An unknown position changes nothing, but ratio below is still recomputed.
            default:
                break;
        }

        // Keeps the aspect ratio up to date; the factor kept by scale is left as it is. A zero
        // width gives an infinite or NaN value.
        ratio = height / width;
    }

    @Override
    public boolean isBoundaryOverlap(RectF rectF) {
        float centerPointX = (mSourcePoint.x + mSourcePoint.x + width) / 2;
        float centerPointY = (mSourcePoint.y + mSourcePoint.y + height) / 2;

        // Built the same way as in isInBoundary, with 0 top-left, 1 top-right, 2 bottom-left and 3
        // bottom-right before rotation.
        PointF[] points = new PointF[4];
        points[0] = calcRotatePoint(mSourcePoint.x, mSourcePoint.y, centerPointX, centerPointY, rotateAngle);
        points[1] = calcRotatePoint(mSourcePoint.x + width, mSourcePoint.y, centerPointX, centerPointY, rotateAngle);
        points[2] = calcRotatePoint(mSourcePoint.x, mSourcePoint.y + height, centerPointX, centerPointY, rotateAngle);
        points[3] = calcRotatePoint(mSourcePoint.x + width, mSourcePoint.y + height, centerPointX, centerPointY, rotateAngle);

        // Each check returns true as soon as one of the segments tested here touches a side of
        // rectF.
        if (isVectorInRect(points[0], points[1], rectF)) {
            return true;
        }

        if (isVectorInRect(points[1], points[3], rectF)) {
            return true;
        }

        if (isVectorInRect(points[2], points[3], rectF)) {
            return true;
        }

        // This segment joins corners 0 and 2, which is the left edge.
        if (isVectorInRect(points[0], points[2], rectF)) {
            return true;
        }

        // Returns false when no tested segment meets a side, including when rectF lies wholly
        // inside the image or wholly contains it.
        return false;
    }

    /**
     * Checks the segment against each of the rectangle's four sides. It detects crossing or
     * touching, not containment.
     */
    private boolean isVectorInRect(PointF s, PointF e, RectF rect) {
        float x1 = rect.left;
        float x2 = rect.right;
        // Takes bottom as y1 and top as y2, so the sides run left, bottom, right and top.
        float y1 = rect.bottom;
        float y2 = rect.top;

        return isVectorCross(s, e, x1, y2, x1, y1) ||
                isVectorCross(s, e, x1, y1, x2, y1) ||
                isVectorCross(s, e, x2, y1, x2, y2) ||
                isVectorCross(s, e, x2, y2, x1, y2);
    }

    /**
     * Straddle test: the product of two cross products is at most 0 when the two endpoints of one
     * segment lie on opposite sides of the other segment's line, or on it. Both segments must pass
     * for a true result.
     */
    private boolean isVectorCross(PointF s, PointF e, float x1, float y1, float x2, float y2) {
        float tmp = cal(x1 - s.x, y1 - s.y, x2 - s.x, y2 - s.y) * cal(x1 - e.x, y1 - e.y, x2 - e.x, y2 - e.y);
        float tmp2 = cal(s.x - x1, s.y - y1, e.x - x1, e.y - y1) * cal(s.x - x2, s.y - y2, e.x - x2, e.y - y2);

        // Example: s (0,0), e (2,2) against (0,2)-(2,0) gives -4 × 4 = -16 and 4 × -4 = -16, both
        // at most 0, so the segments cross. Because the test uses <= 0, touching ends also count.
        return tmp <= 0 && tmp2 <= 0;
    }

    /**
     * 2D cross product of the vectors (d1,d2) and (d3,d4). Its sign tells which side one lies on
     * relative to the other.
     */
    private float cal(float d1, float d2, float d3, float d4) {
        return d1 * d4 - d3 * d2;
    }

    @Override
    public void setAngle(float angle) {
        // The new angle applies to the next draw and to every rotated hit test. The centre cached
        // for scaleShapeBy stays unchanged until onDraw runs again.
        this.rotateAngle = angle;
    }
}
