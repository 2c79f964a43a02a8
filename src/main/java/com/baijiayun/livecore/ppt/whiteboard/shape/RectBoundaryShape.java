/*
 * Draws and hit-tests a selection frame on a whiteboard. The frame has an outline, eight square
 * scale handles, an optional rotate knob with an angle label, and optional owner name labels above
 * it. The frame is stored as a source point plus a signed width and height, filled in by
 * appendPoint, setSelectedStartPoint/EndPoint or setBoundaryRect, and the bounds queries normalise
 * the sign with min and max. onDraw maps the frame through the view matrix and draws in a canvas
 * rotated by rotateAngle about the mapped centre, while isInScaleRect and getScaleParams work on
 * the unmapped stored frame. A caller asks isInScaleRect which handle a touch hits, stores it with
 * setScaleOperatorDir, then calls getScaleParams on each move, which may switch the stored handle
 * when a drag crosses the opposite side.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.baijiayun.livecore.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RectBoundaryShape extends Shape {
    /**
     * Handle being dragged, one of the SCALE_OPERATOR_* values or ROTATE_OPERATOR; -1 means none,
     * and getScaleParams returns null while it is negative.
     */
    private int scaleOperatorDir = -1;
    /**
     * Half the side of each square handle, so handles are 10 units across, centred on a corner or
     * edge midpoint.
     */
    private static final int SCALE_OPERATOR_RECT_HALF_WIDTH = 5;
    /**
     * Slop added on each side when hit-testing, so a touch counts within 25 units of a handle
     * point on either axis.
     */
    private final int REDUNDANT_WIDTH = 20;

    /**
     * Codes returned by isInScaleRect and accepted by setScaleOperatorDir; they run from top-left
     * down the left side, along the bottom, up the right and back along the top, which is not the
     * index order of getRotateBoundaryPoint.
     */
    public static final int SCALE_OPERATOR_LEFT_TOP = 0;
    public static final int SCALE_OPERATOR_LEFT_MIDDLE = 1;
    public static final int SCALE_OPERATOR_LEFT_BOTTOM = 2;
    public static final int SCALE_OPERATOR_MIDDLE_BOTTOM = 3;
    public static final int SCALE_OPERATOR_RIGHT_BOTTOM = 4;
    public static final int SCALE_OPERATOR_RIGHT_MIDDLE = 5;
    public static final int SCALE_OPERATOR_RIGHT_TOP = 6;
    public static final int SCALE_OPERATOR_MIDDLE_TOP = 7;
    public static final int ROTATE_OPERATOR = 8;

    /**
     * Signed extent from mSourcePoint, negative when the frame was dragged left or up; the bounds
     * methods normalise it with min and max.
     */
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Takes a whole number; fractional sizes come only from appendPoint or setBoundaryRect.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setScaleOperatorDir(int scaleOperatorDir) {
        this.scaleOperatorDir = scaleOperatorDir;
    }

    /**
     * When false, onDraw stops after the outline and skips the eight handles; isInScaleRect does
     * not check this flag.
     */
    private boolean isScaleEnable = true;

    /**
     * White fill shared by the handles and the rotate knob.
     */
    private Paint scalePointPaint;
    
    private float textX;
    private float textY;
    private Paint mPaintTextBg;
    private TextPaint mPaintText;
    /**
     * Label metrics are derived once in the constructor; mTextBgHeight is the label pill height
     * and also sizes the rotate knob and its gap above the frame.
     */
    private float mTextHeight;
    private float mTextLeftPadding;
    private float mTextTopPadding;
    private float mTextSpacingHeight;
    private float mTextSpacingWidth;
    private float mTextBgHeight;
    private float mCircleSpacing;

    public void setScaleEnable(boolean scaleEnable) {
        isScaleEnable = scaleEnable;
    }

    public boolean isScaleEnable() {
        return isScaleEnable;
    }

    public int getScaleOperatorDir() {
        return scaleOperatorDir;
    }

    /**
     * Owner labels are drawn only when this is true, ownerList is non-empty and the angle is zero.
     */
    private boolean isShowPaintOwnerEnable = false;
    /**
     * Names drawn as labels above the frame, in list order.
     */
    private List<String> ownerList;

    public void setOwnerList(List<String> ownerList) {
        this.ownerList = ownerList;
    }


    /**
     * Switches mPaint to stroke so the frame is an outline, then sets up the handle and label
     * paints; the spacings come from DisplayUtils.dip2px with the given context and are fixed
     * after this point.
     */
    public RectBoundaryShape(Paint paint, Context context) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
        scalePointPaint = new Paint();
        scalePointPaint.setColor(Color.WHITE);
        scalePointPaint.setStyle(Paint.Style.FILL);
        mPaintTextBg = new Paint();
        mPaintTextBg.setStyle(Paint.Style.FILL);
        mPaintTextBg.setColor(Color.parseColor("#889B9B9B"));
        mPaintTextBg.setAntiAlias(true);

        mPaintText = new TextPaint();
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(DisplayUtils.dip2px(context, 12));
        mPaintText.setAntiAlias(true);

        // Full line height: ascent is negative, so descent minus ascent adds the two magnitudes.
        mTextHeight = mPaintText.descent() - mPaintText.ascent();
        mTextTopPadding = DisplayUtils.dip2px(context, 2);
        // Pill height is the text height plus the top padding above and below it.
        mTextBgHeight = mTextHeight + mTextTopPadding * 2;
        mTextLeftPadding = DisplayUtils.dip2px(context, 4);
        mTextSpacingHeight = DisplayUtils.dip2px(context, 4);
        mTextSpacingWidth = DisplayUtils.dip2px(context, 2);
        mCircleSpacing = DisplayUtils.dip2px(context, 4);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        // Delegates with no region info.
        onDraw(canvas, matrix, null);
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo regionInfo) {
        // Source point and opposite corner of the stored frame, mapped through the view matrix
        // into canvas coordinates.
        float[] pointValues = new float[]{mSourcePoint.x, mSourcePoint.y,
                mSourcePoint.x + width, mSourcePoint.y + height};
        matrix.mapPoints(pointValues);

        // Min and max normalise a negative width or height, and any flip from the matrix, so each
        // start value is the smaller coordinate.
        float rectStartX = Math.min(pointValues[0], pointValues[2]);
        float rectEndX = Math.max(pointValues[0], pointValues[2]);
        float rectStartY = Math.min(pointValues[1], pointValues[3]);
        float rectEndY = Math.max(pointValues[1], pointValues[3]);
        float rectWidth = rectEndX - rectStartX;
        float rectHeight = rectEndY - rectStartY;
        // Saved here and restored on both exit paths, so the translate and rotate below do not
        // carry over to later drawing.
        canvas.save();
        // The mapped centre is kept in fields; the canvas is moved there and rotated, so
        // everything after is drawn rotated about the frame centre.
        mCenterX = (rectStartX + rectEndX) / 2;
        mCenterY = (rectStartY + rectEndY) / 2;
        canvas.translate(mCenterX, mCenterY);
        canvas.rotate(rotateAngle);
        PointF[] pointFS = new PointF[3];
        pointFS[0] = calcRotatePoint(rectStartX, rectStartY, mCenterX, mCenterY, rotateAngle);
        // Left-middle and top-middle points passed through calcRotatePoint; their rounded
        // distances from the centre, c1 and c2, set how far the origin is shifted left and up.
        pointFS[1] = calcRotatePoint(rectStartX, mCenterY, mCenterX, mCenterY, rotateAngle);
        pointFS[2] = calcRotatePoint(mCenterX, rectStartY, mCenterX, mCenterY, rotateAngle);

        float a1 = Math.abs(mCenterX - pointFS[1].x);
        float b1 = Math.abs(mCenterY - pointFS[1].y);
        double a2 = Math.pow(Math.abs(mCenterX - pointFS[2].x), 2);
        double b2 = Math.pow(Math.abs(mCenterY - pointFS[2].y), 2);


        // Rounded to whole units; c1 and c2 then act as the half width and half height of the
        // frame in the rotated canvas.
        float c1 = Math.round(Math.sqrt(a1 * a1 + b1 * b1));
        float c2 = Math.round(Math.sqrt(a2 + b2));
        float finalX = -c1;
        float finalY = -c2;

        // Moves the origin from the centre to the frame's top-left corner in the rotated canvas.
        canvas.translate(finalX, finalY);
        textX = finalX;
        textY = finalY;


        // Deviation is the mapped point that now sits at the local origin, and subtracting it
        // turns mapped coordinates into local ones. Example: a frame from x 100 to 300 has centre
        // 200; with c1 of 100 the deviation is 100, so left is 0 and right is 200.
        mRotateDeviationX = mCenterX - c1;
        mRotateDeviationY = mCenterY - c2;

        float left = rectStartX - mRotateDeviationX;
        float top = rectStartY - mRotateDeviationY;
        float right = rectEndX - mRotateDeviationX;
        float bottom = rectEndY - mRotateDeviationY;
        if (rotateAngle == 0) {
            if (ownerList != null && ownerList.size() > 0 && isShowPaintOwnerEnable) {
                // beginHeight counts label rows upward from the frame, row 1 being directly above
                // the top edge; beginWidth is the x offset within the current row.
                float beginHeight = 1;
                float beginWidth = 0;
                for (int i = 0; i < ownerList.size(); i++) {
                    float userTextWidth = mPaintText.measureText(ownerList.get(i));
                    float itemWidth = userTextWidth + mTextLeftPadding * 2;
                    // Row n spans from n times (spacing plus pill height) above top, one pill
                    // height tall, so each row leaves mTextSpacingHeight clear below it.
                    RectF recfUserFace = new RectF(left + beginWidth,
                            top - beginHeight * (mTextSpacingHeight + mTextBgHeight),
                            left + beginWidth + itemWidth,
                            top - beginHeight * (mTextSpacingHeight + mTextBgHeight) + (mTextBgHeight));
                    canvas.drawRoundRect(recfUserFace, mTextSpacingHeight, mTextSpacingHeight, mPaintTextBg);
                    // Baseline sits mTextTopPadding plus mTextSpacingHeight above the pill bottom.
                    canvas.drawText(ownerList.get(i),
                            left + beginWidth + mTextLeftPadding,
                            top - beginHeight * (mTextSpacingHeight + mTextBgHeight) + (mTextBgHeight) - mTextTopPadding - mTextSpacingHeight,
                            mPaintText);
                    // Wrap is tested after drawing, so a row can run past 480 units. Example:
                    // labels 200 wide with spacing 4 give offsets 204, 408, 612, so three labels
                    // share row 1 and the fourth starts row 2.
                    beginWidth += itemWidth + mTextSpacingWidth;
                    if (beginWidth >= 480) {
                        beginHeight++;
                        beginWidth = 0;
                    }
                }
            }
        }
        if (isRotateEnable) {
            // Knob sits above the middle of the top edge by mCircleSpacing plus one pill height,
            // the same offset getRotateBoundaryPoint uses for hit-testing.
            mCircleCenterX = (left + right) / 2;
            mCircleCenterY = top - mCircleSpacing - mTextBgHeight;
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, mTextBgHeight / 3, scalePointPaint);
            // Stem runs from the bottom of the knob down to the top edge.
            canvas.drawLine(mCircleCenterX, mCircleCenterY + mTextBgHeight / 3, mCircleCenterX, top, mPaint);

            // The int cast truncates toward zero, so 45.9 shows as 45 and -45.9 as -45.
            float textItemWidth = mPaintText.measureText(String.valueOf((int)rotateAngle));
            float textItemLeft = mTextLeftPadding;
            // Pill starts two thirds of a text height right of the knob centre; top works out to
            // knob centre minus half a pill minus spacing, so the pill is centred
            // mTextSpacingHeight above the knob centre.
            float textItemRight = mCircleCenterX + mTextHeight / 3 * 2;
            float textItemTop = mCircleCenterY + mTextBgHeight / 2 - mTextSpacingHeight - mTextBgHeight;
            float textItemBottom = textItemTop + mTextBgHeight;
            float textItemY = textItemBottom - mTextTopPadding - mTextSpacingHeight;
            RectF reclAngle = new RectF(textItemRight,
                    textItemTop,
                    textItemRight + 2 * textItemLeft + textItemWidth,
                    textItemBottom);
            canvas.drawRoundRect(reclAngle, mTextSpacingHeight, mTextSpacingHeight, mPaintTextBg);
            canvas.drawText(String.valueOf((int)rotateAngle),
                    textItemRight + textItemLeft,
                    textItemY,
                    mPaintText);
        }
        // Outline uses mPaint, set to stroke in the constructor.
        canvas.drawRect(left, top, right, bottom, mPaint);

        // 判断是否可缩放，true 绘制左上、右上、右下、左下、中上、左中、右中、中下八个缩放点，false 不绘制
        if (!isScaleEnable) {
            canvas.restore();
            return;
        }
        // Handles are drawn top-left, top-right, bottom-right, bottom-left, then the four edge
        // midpoints, each a square of side twice SCALE_OPERATOR_RECT_HALF_WIDTH centred on its
        // point.
        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH,
                top - SCALE_OPERATOR_RECT_HALF_WIDTH,
                left + SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH,
                top - SCALE_OPERATOR_RECT_HALF_WIDTH,
                right + SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom - SCALE_OPERATOR_RECT_HALF_WIDTH,
                right + SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom - SCALE_OPERATOR_RECT_HALF_WIDTH,
                left + SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        // rectWidth is already non-negative, so the midpoint is half the normalised width from
        // left.
        canvas.drawRect(left + Math.abs(rectWidth / 2) - SCALE_OPERATOR_RECT_HALF_WIDTH,
                top - SCALE_OPERATOR_RECT_HALF_WIDTH,
                left + Math.abs(rectWidth / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(left - SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + Math.abs(rectHeight / 2) - SCALE_OPERATOR_RECT_HALF_WIDTH,
                left + SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + Math.abs(rectHeight / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(right - SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + Math.abs(rectHeight / 2) - SCALE_OPERATOR_RECT_HALF_WIDTH,
                right + SCALE_OPERATOR_RECT_HALF_WIDTH,
                top + Math.abs(rectHeight / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);

        canvas.drawRect(left + Math.abs(rectWidth / 2) - SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom - SCALE_OPERATOR_RECT_HALF_WIDTH,
                left + Math.abs(rectWidth / 2) + SCALE_OPERATOR_RECT_HALF_WIDTH,
                bottom + SCALE_OPERATOR_RECT_HALF_WIDTH, scalePointPaint);
        canvas.restore();
    }

    /**
     * 返回点是否位于缩放框内
     *
     * @return 缩放操作的类型 不满足条件 -1
     */
    public int isInScaleRect(float x, float y) {
        float rectX = mSourcePoint.x;
        float rectY = mSourcePoint.y;
        float rectWidth = width;
        float rectHeight = height;
        // Hit tests use the unmapped stored frame, so x and y must be in mSourcePoint's
        // coordinates, not the matrix-mapped ones onDraw draws in. Each test is an axis-aligned
        // box of half side 25 around a point, even when the frame is rotated.
        PointF[] circleLocation = getRotateBoundaryPoint();
        if (x >= circleLocation[0].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[0].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[0].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[0].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            // Boxes are tried in point order and the first hit wins, so on a frame under 50 units
            // across, overlapping boxes go to the earlier handle, top-left first. Indices differ
            // from codes: index 1 returns SCALE_OPERATOR_MIDDLE_TOP.
            return SCALE_OPERATOR_LEFT_TOP;
        } else if (x >= circleLocation[1].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[1].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[1].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[1].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_MIDDLE_TOP;
        } else if (x >= circleLocation[2].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[2].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[2].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[2].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_TOP;
        } else if (x >= circleLocation[3].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[3].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[3].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[3].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_LEFT_MIDDLE;
        } else if (x >= circleLocation[4].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[4].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[4].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[4].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_MIDDLE;
        } else if (x >= circleLocation[5].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[5].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[5].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[5].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_LEFT_BOTTOM;
        } else if (x >= circleLocation[6].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[6].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[6].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[6].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_MIDDLE_BOTTOM;
        } else if (x >= circleLocation[7].x - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && x <= circleLocation[7].x + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH
                && y >= circleLocation[7].y - SCALE_OPERATOR_RECT_HALF_WIDTH - REDUNDANT_WIDTH
                && y <= circleLocation[7].y + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            return SCALE_OPERATOR_RIGHT_BOTTOM;
        } else if (x >= circleLocation[8].x - mTextBgHeight / 3
                && x <= circleLocation[8].x + mTextBgHeight / 3
                && y >= circleLocation[8].y - mTextBgHeight / 3
                && y <= circleLocation[8].y + mTextBgHeight / 3 + SCALE_OPERATOR_RECT_HALF_WIDTH + REDUNDANT_WIDTH) {
            // The knob box spans a third of a pill height around its centre, stretched 25 units
            // further downward toward the stem; with rotation off a knob hit returns -1.
            if (!isRotateEnable) {
                return -1;
            }
            return ROTATE_OPERATOR;
        } else {
            return -1;
        }

    }

    /**
     * Returns nine points from the stored frame, before rotation: 0 to 2 top-left, top-middle,
     * top-right; 3 and 4 left and right middle; 5 to 7 bottom-left, bottom-middle, bottom-right; 8
     * the knob centre. Each goes through calcRotatePoint about the frame centre with rotateAngle.
     */
    private PointF[] getRotateBoundaryPoint() {
        PointF[] pointFS = new PointF[9];
        float rectX = mSourcePoint.x;
        float rectY = mSourcePoint.y;
        float rectWidth = width;
        float rectHeight = height;
        float centerX = rectX + rectWidth / 2;
        float centerY = rectY + rectHeight / 2;
        pointFS[0] = calcRotatePoint(rectX, rectY, centerX, centerY, rotateAngle);
        pointFS[1] = calcRotatePoint(rectX + rectWidth / 2, rectY, centerX, centerY, rotateAngle);
        pointFS[2] = calcRotatePoint(rectX + rectWidth, rectY, centerX, centerY, rotateAngle);
        pointFS[3] = calcRotatePoint(rectX, rectY + rectHeight / 2, centerX, centerY, rotateAngle);
        pointFS[4] = calcRotatePoint(rectX + rectWidth, rectY + rectHeight / 2, centerX, centerY, rotateAngle);
        pointFS[5] = calcRotatePoint(rectX, rectY + rectHeight, centerX, centerY, rotateAngle);
        pointFS[6] = calcRotatePoint(rectX + rectWidth / 2, rectY + rectHeight, centerX, centerY, rotateAngle);
        pointFS[7] = calcRotatePoint(rectX + rectWidth, rectY + rectHeight, centerX, centerY, rotateAngle);
        // Same offset above the top edge as the knob drawn in onDraw.
        pointFS[8] = calcRotatePoint(centerX, rectY - mCircleSpacing - mTextBgHeight, centerX, centerY, rotateAngle);
        return pointFS;
    }

    /**
     * 根据SCALE_OPERATOR_XXX计算放大的缩放比以及左上角点位移
     *
     * @return float[]{scaleX, scaleY, translationX, translationY}
     */
    public float[] getScaleParams(float x, float y) {
        if (scaleOperatorDir < 0) {
            return null;
        }
        PointF[] pointFs = getRotateBoundaryPoint();

        // Identity values, returned unchanged for the rotate case.
        float scaleX = 1;
        float scaleY = 1;

        float translationX = 0;
        float translationY = 0;

        // 将角度转换成弧度
        double radian = (float) (rotateAngle * Math.PI / 180);
        // Cosine and sine of rotateAngle taken in degrees; they project the drag vector onto the
        // frame's own axes.
        float cos = (float) Math.cos(radian);
        float sin = (float) Math.sin(radian);

        switch (scaleOperatorDir) {
            case SCALE_OPERATOR_LEFT_TOP:
                // Returns null when the pointer is within 3 units of the opposite corner's x or y,
                // measured on the unrotated stored frame.
                if (Math.abs(x - (mSourcePoint.x + width)) < 3
                        || Math.abs(y - (mSourcePoint.y + height)) < 3) {
                    return null;
                }
                // Drag from the pointer back to the handle, projected on the frame axes, so values
                // are positive when the corner moves outward. Example at angle 0: width 100,
                // handle at x 50, pointer at x 30 gives translationX 20 and scaleX 1.2.
                translationX = (pointFs[0].x - x) * cos + (pointFs[0].y - y) * sin;
                translationY = (x - pointFs[0].x) * sin + (pointFs[0].y - y) * cos;
                scaleX = (width + translationX) / width;
                scaleY = (height + translationY) / height;
                // A negative scale means the pointer crossed the opposite side; the stored handle
                // switches to the mirrored one so the next call measures from the side now
                // dragged, while this call still returns the negative scale.
                if (scaleX < 0 && scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                } else if (scaleX < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                } else if (scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                }
                // Keeps the aspect ratio by copying scaleX and recomputing translationY as the
                // matching height change: height 50 and scaleX 1.2 give translationY 10.
                if (isRatioScaleEnable) {
                    scaleY = scaleX;
                    translationY = (scaleY - 1) * height;
                }
                break;
            case SCALE_OPERATOR_MIDDLE_TOP:
                if (Math.abs(mSourcePoint.y + height - y) < 3) {
                    return null;
                }
                // Only the projection on the frame's vertical axis is used; at angle 0 this is
                // p1.y minus y, so dragging up 10 on a frame 50 high gives scaleY 1.2.
                translationY = (x - pointFs[1].x) * sin - (y - pointFs[1].y) * cos;
                scaleY = (height + translationY) / height;
                // A scale of exactly 0 already switches to the bottom handle here, whereas
                // MIDDLE_BOTTOM and RIGHT_MIDDLE keep their handle at 0.
                scaleOperatorDir = scaleY > 0 ? SCALE_OPERATOR_MIDDLE_TOP : SCALE_OPERATOR_MIDDLE_BOTTOM;
                break;
            case SCALE_OPERATOR_RIGHT_TOP:
                if (Math.abs(x - mSourcePoint.x) < 3
                        || Math.abs(y - (mSourcePoint.y + height)) < 3) {
                    return null;
                }
                // At angle 0 this reduces to x minus the handle x and handle y minus y, so
                // rightward and upward drags are positive.
                translationX = (x - pointFs[2].x) * cos - (pointFs[2].y - y) * sin;
                translationY = (x - pointFs[2].x) * sin + (pointFs[2].y - y) * cos;
                scaleX = (width + translationX) / width;
                scaleY = (height + translationY) / height;
                if (scaleX < 0 && scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                } else if (scaleX < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                } else if (scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                }
                if (isRatioScaleEnable) {
                    scaleY = scaleX;
                    translationY = (scaleY - 1) * height;
                }
                break;
            case SCALE_OPERATOR_LEFT_MIDDLE:
                if (Math.abs(mSourcePoint.x + width - x) < 3) {
                    return null;
                }
                // At angle 0 this is handle x minus x, so a leftward drag grows the frame.
                translationX = (pointFs[3].x - x) * cos + (pointFs[3].y - y) * sin;
                scaleX = (width + translationX) / width;
                scaleOperatorDir = scaleX > 0 ? SCALE_OPERATOR_LEFT_MIDDLE : SCALE_OPERATOR_RIGHT_MIDDLE;
                break;
            case SCALE_OPERATOR_RIGHT_MIDDLE:
                // This guard also rejects a distance of exactly 3, unlike the others.
                if (Math.abs(x - mSourcePoint.x) <= 3) {
                    return null;
                }
                translationX = (x - pointFs[4].x) * cos + (y - pointFs[4].y) * sin;
                scaleX = (width + translationX) / width;
                scaleOperatorDir = scaleX >= 0 ? SCALE_OPERATOR_RIGHT_MIDDLE : SCALE_OPERATOR_LEFT_MIDDLE;
                break;
            case SCALE_OPERATOR_LEFT_BOTTOM:
                if (Math.abs(x - (mSourcePoint.x + width)) < 3
                        || Math.abs(y - mSourcePoint.y) < 3) {
                    return null;
                }
                // At angle 0 this gives a positive translationX for a leftward drag and a positive
                // translationY for a downward one.
                translationX = (pointFs[5].x - x) * cos - (y - pointFs[5].y) * sin;
                translationY = (pointFs[5].x - x) * sin + (y - pointFs[5].y) * cos;
                scaleX = (width + translationX) / width;
                scaleY = (height + translationY) / height;
                if (scaleX < 0 && scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                } else if (scaleX < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_BOTTOM;
                } else if (scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                }
                if (isRatioScaleEnable) {
                    scaleY = scaleX;
                    translationY = (scaleY - 1) * height;
                }
                break;
            case SCALE_OPERATOR_MIDDLE_BOTTOM:
                if (Math.abs(y - mSourcePoint.y) < 3) {
                    return null;
                }
                // At angle 0 this reduces to y minus the handle y, so a downward drag is positive.
                translationY = (pointFs[6].x - x) * sin - (pointFs[6].y - y) * cos;
                scaleY = (height + translationY) / height;
                scaleOperatorDir = scaleY >= 0 ? SCALE_OPERATOR_MIDDLE_BOTTOM : SCALE_OPERATOR_MIDDLE_TOP;
                break;
            case SCALE_OPERATOR_RIGHT_BOTTOM:
                if (Math.abs(x - mSourcePoint.x) < 3
                        || Math.abs(y - mSourcePoint.y) < 3) {
                    return null;
                }
                // At angle 0 both reduce to pointer minus handle, so dragging right and down grows
                // the frame.
                translationX = (x - pointFs[7].x) * cos - (pointFs[7].y - y) * sin;
                translationY = (pointFs[7].x - x) * sin + (y - pointFs[7].y) * cos;
                scaleX = (width + translationX) / width;
                scaleY = (height + translationY) / height;
                if (scaleX < 0 && scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_TOP;
                } else if (scaleX < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_LEFT_BOTTOM;
                } else if (scaleY < 0) {
                    scaleOperatorDir = SCALE_OPERATOR_RIGHT_TOP;
                }
                if (isRatioScaleEnable) {
                    scaleY = scaleX;
                    translationY = (scaleY - 1) * height;
                }
                break;
            case ROTATE_OPERATOR:
                float rectX = mSourcePoint.x;
                float rectY = mSourcePoint.y;
                float rectWidth = width;
                float rectHeight = height;
                float centerX = rectX + rectWidth / 2;
                float centerY = rectY + rectHeight / 2;
                // Rotation writes rotateAngle directly from getIn_angle using the frame centre, a
                // reference point level with it and the pointer; the case falls through to default
                // and the identity values are returned.
                rotateAngle = getIn_angle(centerX, centerY, centerX, 1 - mCircleSpacing - mTextBgHeight, x, y);
            default:
                break;
        }
        // Order is scaleX, scaleY, translationX, translationY; with zero width or height the float
        // division gives infinity or NaN instead of throwing.
        return new float[]{scaleX, scaleY, translationX, translationY};
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Axis-aligned test on the normalised stored frame with inclusive edges; rotateAngle is
        // not considered.
        float rectStartX = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float rectEndX = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float rectStartY = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float rectEndY = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        return rectStartX <= x && rectEndX >= x
                && rectStartY <= y && rectEndY >= y;
    }

    @Override
    public RectF getBoundary() {
        // A new normalised rect, so a frame with negative width still gives left no greater than
        // right.
        RectF rectF = new RectF();
        rectF.left = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        rectF.bottom = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        rectF.right = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        rectF.top = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        return rectF;
    }

    @Override
    public void moveShapeBy(float dx, float dy) {
        // Only the source point moves; the signed extent moves with it.
        mSourcePoint.x += dx;
        mSourcePoint.y += dy;
    }

    @Override
    public void scaleShapeBy(int operator, float scaleX, float scaleY, float
            translationX, float translationY, RectF boundaryRect, boolean isDrawingShape) {
        // rectBoundaryShape do not implement this method, please use getScaleParams(float, float)
    }

    public void setBoundaryRect(RectF rectF) {
        // Null is ignored. Left and top become the source point, and width() and height() are
        // taken as they are, so an unsorted rect gives a negative extent.
        if (rectF == null) {
            return;
        }
        mSourcePoint.x = rectF.left;
        mSourcePoint.y = rectF.top;
        width = rectF.width();
        height = rectF.height();
    }

    @Override
    public boolean isBoundaryOverlap(RectF rectF) {
        float rectStartX = Math.min(mSourcePoint.x, mSourcePoint.x + width);
        float rectEndX = Math.max(mSourcePoint.x, mSourcePoint.x + width);
        float rectStartY = Math.min(mSourcePoint.y, mSourcePoint.y + height);
        float rectEndY = Math.max(mSourcePoint.y, mSourcePoint.y + height);
        //AABB方法判断矩形是否相交
        return !(rectF.right < rectStartX) &&
                !(rectF.bottom < rectStartY) &&
                !(rectEndX < rectF.left) &&
                !(rectEndY < rectF.top);
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        // Touches on the frame body never count as hitting this shape; handles are found through
        // isInScaleRect.
        return false;
    }

    @Override
    public boolean isValid() {
        // Only a zero extent is invalid; a negative width or height from an up-left drag is
        // accepted.
        return width != 0 && height != 0;
    }

    @Override
    public void appendPoint(PointF pointF) {
        // The point becomes the opposite corner: its signed offset from the source point is the
        // new extent.
        width = pointF.x - mSourcePoint.x;
        height = pointF.y - mSourcePoint.y;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> pointFS = new ArrayList<>();
        // Four corners plus the first again to close the outline; first and last entries are the
        // mSourcePoint object itself, not copies.
        pointFS.add(mSourcePoint);
        pointFS.add(new PointF(mSourcePoint.x + width, mSourcePoint.y));
        pointFS.add(new PointF(mSourcePoint.x + width, mSourcePoint.y + height));
        pointFS.add(new PointF(mSourcePoint.x, mSourcePoint.y + height));
        pointFS.add(mSourcePoint);
        return pointFS;
    }

    @Override
    public void copyShape(Shape srcShape) {
        // Copies only the extent; the source point and angle stay. Throws ClassCastException if
        // srcShape is another Shape type.
        RectBoundaryShape rectBoundaryShape = (RectBoundaryShape) srcShape;
        width = rectBoundaryShape.getWidth();
        height = rectBoundaryShape.getHeight();
    }

    public void setSelectedStartPoint(int x, int y) {
        // Replaces mSourcePoint with a new object, so lists from earlier getPoints calls no longer
        // share it.
        mSourcePoint = new PointF(x, y);
    }

    public void setSelectedEndPoint(int x, int y) {
        // Same signed extent as appendPoint, from integer coordinates.
        width = x - mSourcePoint.x;
        height = y - mSourcePoint.y;
    }

    public void setShowPaintOwnerEnable(boolean showPaintOwnerEnable) {
        isShowPaintOwnerEnable = showPaintOwnerEnable;
    }

    @Override
    public void setAngle(float angle) {
        // Degrees: getScaleParams converts with PI over 180 and onDraw passes the value to
        // Canvas.rotate.
        this.rotateAngle = angle;
    }

    public void setRotateEnable(boolean rotateEnable) {
        isRotateEnable = rotateEnable;
    }

    /**
     * Off by default, so no knob is drawn and isInScaleRect never returns ROTATE_OPERATOR.
     */
    private boolean isRotateEnable = false;

    /**
     * When true, corner drags keep width and height in proportion; edge drags are unaffected.
     */
    private boolean isRatioScaleEnable = false;

    /**
     * Knob centre in onDraw's local coordinates, rewritten on every draw.
     */
    private float mCircleCenterY;
    private float mCircleCenterX;
    /**
     * Mapped frame centre from the last onDraw.
     */
    private float mCenterY;
    private float mCenterX;
    /**
     * Mapped point placed at the local origin in the last onDraw.
     */
    private float mRotateDeviationY;
    private float mRotateDeviationX;
    public static final int miniScaleTo = 3;
    public void setRatioScaleEnable(boolean ratioScaleEnable) {
        isRatioScaleEnable = ratioScaleEnable;
    }
}
