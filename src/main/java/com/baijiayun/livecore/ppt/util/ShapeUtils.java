/*
 * Static helpers for whiteboard drawing: two lazily built shared paints for dashed outlines, a
 * factory that turns a ShapeType into a new shape object with its construction options, and a
 * random nonce generator. It also holds public font bold and italic flags and integer codes for
 * moving a shape between layers. The paints are cached in static fields, so every caller receives
 * the same Paint instance.
 */
package com.baijiayun.livecore.ppt.util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.ETriangleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.OvalShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.RectShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.SingleArrowShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.StraightLineShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;

import java.util.Random;

public class ShapeUtils {

    public static boolean isFontWeight = false;
    public static boolean isFontItalic = false;
    private static Paint mSelectedRectPaint;
    private static Paint mTextEditPaint;

    /**
     * The values do not follow visual order (up 0, down 1, top 2, bottom 3), so callers should use
     * the names rather than compare numbers.
     */
    public static final int SWITCH_TO_TOP_LAYER = 2;
    public static final int SWITCH_TO_UP_LAYER = 0;
    public static final int SWITCH_TO_DOWN_LAYER = 1;
    public static final int SWITCH_TO_BOTTOM_LAYER = 3;
    //绘制选中形状时的矩形框画笔
    public static Paint getSelectedRectPaint() {
        // Built once and cached; changing the returned Paint changes every later selection box
        // too.
        if (mSelectedRectPaint == null) {
            mSelectedRectPaint = new Paint();
            mSelectedRectPaint.setAntiAlias(true);
            mSelectedRectPaint.setDither(true);
            mSelectedRectPaint.setColor(Color.WHITE);
            mSelectedRectPaint.setStrokeWidth(2);
            mSelectedRectPaint.setStyle(Paint.Style.STROKE);
            mSelectedRectPaint.setAlpha(255);
            // Dashes are 5 units drawn then 5 skipped, starting at phase 0.
            mSelectedRectPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F));
        }
        return mSelectedRectPaint;
    }

    //绘制文本输入框时的矩形框画笔
    public static Paint getTextEditPaint() {
        if (mTextEditPaint == null) {
            mTextEditPaint = new Paint();
            mTextEditPaint.setAntiAlias(true);
            mTextEditPaint.setDither(true);
            mTextEditPaint.setColor(Color.WHITE);
            mTextEditPaint.setStrokeWidth(2);
            mTextEditPaint.setStyle(Paint.Style.STROKE);
            // Same settings as the selection paint but a separate object, so either can be changed
            // without touching the other.
            mTextEditPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F));
            mTextEditPaint.setAlpha(255);
        }
        return mTextEditPaint;
    }

    /**
     * Every call builds a new shape; strokeWidth reaches only Doodle and Rect, and the other types
     * ignore it.
     */
    public static Shape createShape(LPConstants.ShapeType type, Paint paint, float strokeWidth) {
        Shape shape = null;
        switch (type) {
            case Doodle:
                shape = new DoodleShape(paint, null, strokeWidth);
                ((DoodleShape) shape).setSmooth(true);
                break;
            case Rect:
                shape = new RectShape(paint, strokeWidth);
                break;
            // Solid rectangles, ovals and triangles use the boolean constructor rather than a
            // stroke width.
            case RectSolid:
                shape = new RectShape(paint, true);
                break;
            case OvalSolid:
                shape = new OvalShape(paint, true);
                break;
            case Triangle:
                shape = new ETriangleShape(paint);
                break;
            case TriangleSolid:
                shape = new ETriangleShape(paint, true);
                break;
            case Oval:
                shape = new OvalShape(paint, false);
                break;
            case Text:
                shape = new TextShape(paint);
                break;
            case Arrow:
                // Arrow and DoubleArrow share one class and differ only in the last boolean.
                shape = new SingleArrowShape(paint, true, false);
                break;
            case DoubleArrow:
                shape = new SingleArrowShape(paint, true, true);
                break;

            case Point:
                shape = new LaserShape(paint);
                break;
            case StraightLine:
                shape = new StraightLineShape(paint);
                break;
            case Bitmap:
                // The second argument is passed as 0 for every bitmap made here.
                shape = new BitmapShape(paint, 0);
                break;
            default:
                // Any other type falls back to a zero-width doodle, so the result is never null; a
                // null type throws NullPointerException at the switch instead.
                shape = new DoodleShape(paint, null, 0);
                break;
        }
        return shape;
    }

    /**
     * 生成随机字符串加当前时间戳
     */
    public static String generateNonceStr() {
        // The result is 7 random characters followed by the millisecond clock, so two calls in the
        // same millisecond differ only in the random part.
        return getRandomString(7) + System.currentTimeMillis();
    }

    /**
     * 产生指定位数的随机字符串
     */
    private static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz1234567890";
        // A new Random per call picks each character uniformly from 36 symbols, giving 36^7
        // possible prefixes.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
