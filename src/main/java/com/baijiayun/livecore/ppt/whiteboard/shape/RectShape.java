/*
 * Models an axis-aligned rectangle stored as a source corner plus a signed width and height, so
 * dragging up or left gives negative sizes. Drawing input goes through appendPoint, which
 * recomputes the size from each drag point. onDraw maps the two corners through the view matrix,
 * normalises them and may rotate about the centre. The boundary, hit and overlap methods rebuild
 * the same min/max box from these fields, and several setters mutate the inherited source PointF
 * in place.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class RectShape extends Shape {
    /**
     * Fill colour taken from the paint when filling was requested; 0 means no fill, so a colour
     * int of 0 cannot itself serve as a fill.
     */
    private int fillStyle = 0;
    private float width;
    private float height;
    private Paint fillPaint;

    public RectShape(Paint paint, float angle) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
        super.rotateAngle = angle;
    }

    /**
     * The paint's colour is kept as the fill colour only when fill is true; the stroke style is
     * forced either way, and rotateAngle stays 0.
     */
    public RectShape(Paint paint, boolean fill) {
        super(paint);
        if (fill) {
            fillStyle = paint.getColor();
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * A zero width or height, such as a tap with no drag, makes the rectangle invalid; negative
     * sizes are still valid.
     */
    public boolean isValid() {
        return width != 0F && height != 0F;
    }

    /**
     * Width and height are signed offsets from the source point; for source (100,50) and point
     * (80,70) this gives width -20 and height 20.
     */
    public void appendPoint(PointF point) {
        width = point.x - mSourcePoint.x;
        height = point.y - mSourcePoint.y;
    }

    /**
     * Returns the four corners, closed by repeating the source point; the first and last entries
     * are the source PointF object itself, not copies.
     */
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> points = new ArrayList<>();
        points.add(mSourcePoint);
        points.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
        points.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
        points.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
        points.add(mSourcePoint);
        return points;
    }

    /**
     * Only the size and angle are taken here; the source point, paint and ids are set by the base
     * copy method that calls this.
     */
    public void copyShape(Shape shape) {
        RectShape rectShape = (RectShape) shape;
        width = rectShape.getWidth();
        height = rectShape.getHeight();
        rotateAngle = shape.rotateAngle;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo info) {
        // Paired with the restore at the end, so the translate and rotate below do not carry over
        // to later shapes.
        canvas.save();
        float[] src = new float[]{mSourcePoint.x, mSourcePoint.y, mSourcePoint.x + width, mSourcePoint.y + height};
        // Mapping happens before normalising, so the branches below use the signed sizes to choose
        // which mapped corner is left and which is top. For source (10,10), width -4 and an
        // identity matrix, the mapped x values are 10 and 6, and the width < 0 branch gives left 6
        // and right 10.
        matrix.mapPoints(src);
        mPaint.setStyle(Paint.Style.STROKE);
        float start_x = 0;
        float start_y = 0;
        float left, top, right, bottom;
        if (width < 0 && height < 0) {
            left = src[2];
            top = src[3];
            right = src[0];
            bottom = src[1];
        } else if (width < 0) {
            left = src[2];
            top = src[1];
            right = src[0];
            bottom = src[3];
        } else if (height < 0) {
            left = src[0];
            top = src[3];
            right = src[2];
            bottom = src[1];
        } else {
            left = src[0];
            top = src[1];
            right = src[2];
            bottom = src[3];
        }
        // Rotation is about the mapped rectangle's centre: the canvas origin moves there, and the
        // drawn coordinates are shifted back by the same amount, so an unrotated rectangle lands
        // where it would without the translate. Canvas.rotate takes degrees.
        if (super.rotateAngle != 0) {
            start_x = (left + right) / 2;
            start_y = (top + bottom) / 2;
            canvas.translate(start_x, start_y);
            canvas.rotate(super.rotateAngle);
        }
        canvas.drawRect(left - start_x, top - start_y, right - start_x, bottom - start_y, mPaint);
        // The fill paint is rebuilt from the stroke paint on every draw and forced opaque. It is
        // drawn inset by one pixel on each side, with its coordinates cut to int.
        if (fillStyle != 0) {
            fillPaint = new Paint(mPaint);
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(fillStyle);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAlpha(255);
            canvas.drawRect((int) (left - start_x + 1), (int) (top - start_y + 1), (int) (right - start_x - 1), (int) (bottom - start_y - 1), fillPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    @Override
    public void scaleShapeBy(int keepRatio, float diffWidth, float diffHeight, float fixedWidth, float fixedHeight, RectF editRegion, boolean allInRegion) {

    }

    /**
     * Inclusive test against the normalised box; rotateAngle is not taken into account.
     */
    public boolean isInBoundary(float x, float y) {
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        return left <= x && right >= x && top <= y && bottom >= y;
    }

    @Override
    public RectF getBoundary() {
        RectF rect = new RectF();
        rect.left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        rect.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        rect.right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        rect.top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        return rect;
    }

    public void moveShapeBy(float diffWidth, float diffHeight) {
        mSourcePoint.x += diffWidth;
        mSourcePoint.y += diffHeight;
    }

    /**
     * A null rectangle is ignored; a sorted RectF gives a width and height that are not negative.
     */
    public void setBoundaryRect(RectF rect) {
        if (rect == null) {
            return;
        }
        mSourcePoint.x = rect.left;
        mSourcePoint.y = rect.top;
        width = rect.width();
        height = rect.height();
    }

    public void setAngle(float angle) {
        super.rotateAngle = angle;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * Edges that only touch count as an overlap, because each comparison is strict.
     */
    public boolean isBoundaryOverlap(RectF rect) {
        float left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);

        return !(rect.right < left || rect.bottom <
                top || right < rect.left || bottom < rect.top);
    }

    /**
     * Call this before setSelectedEndPoint, which measures the size from the current source point.
     */
    public void setSelectedStartPoint(float left, float top) {
        mSourcePoint.x = left;
        mSourcePoint.y = top;
    }

    public void setSelectedEndPoint(float right, float bottom) {
        this.width = right - mSourcePoint.x;
        this.height = bottom - mSourcePoint.y;
    }
}
