/*
 * Converts whiteboard drawings in both directions between the wire model LPShapeModel and the
 * drawable Shape objects. getShapeFromModel reads normalized coordinates, which are fractions of
 * the slide size. It multiplies them by pptWidth and pptHeight and adds offsetX and offsetY to get
 * view pixels. getModelFromShape reverses this by subtracting the offsets and dividing by the
 * size. Point lists travel either as a compact string handled by PointCodec or as a JSON
 * array of string coordinates, and encodeType picks which. setUserInfo stores the sender identity
 * in static fields shared by all later calls, so it should run before any shape is sent.
 */
package com.baijiayun.livecore.ppt.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.ArrowShape;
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
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint warning for the String.format calls below, which format with the default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class LPShapeConverter {
    private static String USER_NAME;
    /**
     * Copied into userNumber of every model built by getModelFromShape; it stays null until
     * setUserInfo runs.
     */
    private static String USER_NUMBER;

    public LPShapeConverter() {
    }

    /**
     * Both fields are static, so the values last for the process and apply to every later
     * getModelFromShape call.
     */
    public static void setUserInfo(String name, String userNumber) {
        USER_NUMBER = userNumber;
        USER_NAME = name;
    }

    /**
     * 从信令模型转换为画图的 Shape
     */

    public static Shape getShapeFromModel(LPShapeModel shapeModel, int pptWidth, int pptHeight, int offsetX,
                                          int offsetY) {
        // shape stays null for an unknown name, so the default case yields a null result.
        Shape shape = null;
        // Rejects models that lack a name or a number. This includes Point models built by
        // getModelFromShape, because that branch clears number.
        if (shapeModel == null || shapeModel.name == null || shapeModel.number == null) {
            return null;
        }
        // A fresh Paint is made on each call and configured per type below. The dash effect is
        // attached first so every type inherits it.
        Paint paint = new Paint();
        // dashType 1 means dashed: 10 px drawn, then a 10 px gap, starting at phase 0. Any other
        // value draws a solid line.
        if (shapeModel.dashType == 1) {
            paint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
        }
        // Any exception inside the switch, such as a NumberFormatException from a missing
        // coordinate, is printed and swallowed. If it happens after a constructor has run, the
        // partly configured shape is still returned with the common fields copied below.
        try {
            switch (shapeModel.name) {
                // Doodle lineWidth is used as raw pixels and is not scaled by pptWidth, unlike
                // Arrow thickness and Text fontSize.
                case Doodle:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Float.parseFloat(shapeModel.lineWidth));

                    // Stays null unless a closed path has a fill color with non-zero alpha;
                    // DoodleShape then receives null and draws only the outline.
                    Paint fillPaint = null;
                    if (shapeModel.autoClosePath) {
                        try {
                            // An empty strokeStyle keeps the Paint default color, and an
                            // unparseable one falls back to fully transparent.
                            if (!TextUtils.isEmpty(shapeModel.strokeStyle))
                                paint.setColor(Color.parseColor(shapeModel.strokeStyle));
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        // strokeAlpha is a 0..1 fraction, so 0.5 gives (int) 127.5 = 127. It is
                        // applied after setColor because setColor replaces the alpha with the
                        // color's own.
                        if (shapeModel.strokeAlpha != null) {
                            paint.setAlpha((int) (shapeModel.strokeAlpha * 255));
                        }
                        // A fill paint is built only when fillStyle and a non-zero fillAlpha are
                        // both present.
                        if (shapeModel.fillStyle != null && shapeModel.fillAlpha != null &&
                                shapeModel.fillAlpha != 0) {
                            fillPaint = new Paint();
                            fillPaint.setStyle(Paint.Style.FILL);
                            fillPaint.setStrokeWidth(Float.parseFloat(shapeModel.lineWidth));
                            fillPaint.setAntiAlias(true);
                            fillPaint.setDither(true);
                            fillPaint.setColor(Color.parseColor(shapeModel.fillStyle));
                            fillPaint.setAlpha((int) (shapeModel.fillAlpha * 255));
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(shapeModel.strokeStyle))
                                paint.setColor(Color.parseColor(shapeModel.strokeStyle));
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        if (shapeModel.strokeAlpha != null) {
                            paint.setAlpha((int) (shapeModel.strokeAlpha * 255));
                        }
                    }
                    // rotate arrives in radians and is rounded to whole degrees, so 1.5708 becomes
                    // 90.
                    shape = new DoodleShape(paint, fillPaint, radians2Degrees(shapeModel.rotate));
                    // The doodle source point is optional; without both x and y it is not set
                    // here.
                    if (shapeModel.x != null && shapeModel.y != null) {
                        shape.setSourcePoint(
                                new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                        Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    }
                    ((DoodleShape) shape).autoClosePath = shapeModel.autoClosePath;
                    ArrayList<PointF> points = new ArrayList<>();
                    // encodeType 2 marks the compact string format. Decoded points are fractions,
                    // so (0.5, 0.25) on an 800 x 600 slide with offsets (20, 10) lands at (420,
                    // 160).
                    if (shapeModel.encodeType == 2) {
                        for (PointF p : PointCodec.decodePoints(shapeModel.points)) {
                            PointF point = new PointF();
                            point.x = p.x * pptWidth + offsetX;
                            point.y = p.y * pptHeight + offsetY;
                            points.add(point);
                        }
                    } else {
                        // Otherwise points is a JSON array of objects with string x and y. A parse
                        // failure is printed and keeps whatever points were converted before it,
                        // possibly none.
                        try {
                            ArrayList<LPShapeModel.ShapePoint> modelPoints = LPJsonUtils.gson.fromJson(shapeModel
                                            .points,
                                    new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {
                                    }.getType());
                            for (LPShapeModel.ShapePoint model : modelPoints) {
                                PointF point = new PointF();
                                point.x = Float.parseFloat(model.x) * pptWidth + offsetX;
                                point.y = Float.parseFloat(model.y) * pptHeight + offsetY;
                                points.add(point);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ((DoodleShape) shape).setPoints(points);
                    ((DoodleShape) shape).index = shapeModel.index;
                    ((DoodleShape) shape).setSmooth(shapeModel.smooth);
                    break;
                // The laser pointer is always drawn red, whatever colors the model carries.
                case Point:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setColor(Color.RED);
                    shape = new LaserShape(paint);
                    // An x of "-1" marks the pointer as hidden rather than giving a position, and
                    // y is not read in that case.
                    if ("-1".equals(shapeModel.x)) {
                        ((LaserShape) shape).setValid(false);
                    } else {
                        shape.setSourcePoint(new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    }
                    break;
                // fontSize is a fraction of slide width: "0.02" on an 800 px slide gives 16 px
                // text.
                case Text:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setTextSize(Float.parseFloat(shapeModel.fontSize) * pptWidth);
                    try {
                        // Text color comes from fillStyle, not strokeStyle; an unparseable value
                        // falls back to transparent.
                        paint.setColor(Color.parseColor(shapeModel.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    // fillAlpha is applied after setColor so that it overrides the color's own
                    // alpha, for example 1.0 gives 255.
                    if (shapeModel.fillAlpha != null) {
                        paint.setAlpha((int) (shapeModel.fillAlpha * 255));
                    }
                    shape = new TextShape(paint);
                    shape.setSourcePoint(
                            new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                    Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    ((TextShape) shape).setText(shapeModel.text);
                    ((TextShape) shape).setTextBold(shapeModel.fontWeight);
                    ((TextShape) shape).setTextItalic(shapeModel.fontItalic);
                    break;
                // Arrow thickness is a fraction of slide width, unlike the raw-pixel lineWidth
                // used by the other types.
                case Arrow:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStrokeWidth(Float.parseFloat(shapeModel.thickness) * pptWidth);
                    try {
                        paint.setColor(Color.parseColor(shapeModel.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    // The end point is truncated to int before the offset is added, so endX "0.5"
                    // on an 801 px slide gives 400 + offsetX. measureArrow runs last so it sees
                    // both the source and end points.
                    shape = new ArrowShape(paint);
                    shape.setSourcePoint(
                            new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                    Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    ((ArrowShape) shape).setEx((int) (Float.parseFloat(shapeModel.endX) * pptWidth) + offsetX);
                    ((ArrowShape) shape).setEy((int) (Float.parseFloat(shapeModel.endY) * pptHeight) + offsetY);
                    ((ArrowShape) shape).measureArrow();
                    break;
                // Oval stroke width is in raw pixels. With a non-zero fillAlpha, the shape gets
                // only the fill paint and drops the stroke paint; the boolean tells OvalShape
                // whether it is filled.
                case Oval:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Float.parseFloat(shapeModel.lineWidth));
                    try {
                        if (!TextUtils.isEmpty(shapeModel.strokeStyle))
                            paint.setColor(Color.parseColor(shapeModel.strokeStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    if (shapeModel.fillAlpha != null && shapeModel.fillAlpha != 0) {
                        Paint fillOvalPaint = new Paint();
                        fillOvalPaint.setAntiAlias(true);
                        fillOvalPaint.setDither(true);
                        fillOvalPaint.setStyle(Paint.Style.FILL);
                        fillOvalPaint.setColor(Color.parseColor(shapeModel.fillStyle));
                        fillOvalPaint.setAlpha((int) (shapeModel.fillAlpha * 255));
                        shape = new OvalShape(fillOvalPaint, !(shapeModel.fillAlpha == null || shapeModel.fillAlpha == 0));
                    } else {
                        shape = new OvalShape(paint, !(shapeModel.fillAlpha == null || shapeModel.fillAlpha == 0));
                    }
                    // The angle is set before the source point and converted from radians, with 2π
                    // folded to 0.
                    shape.setAngle(radians2Degrees(shapeModel.rotate));
                    shape.setSourcePoint(
                            new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                    Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    ((OvalShape) shape).setWidth(Float.parseFloat(shapeModel.width) * pptWidth);
                    ((OvalShape) shape).setHeight(Float.parseFloat(shapeModel.height) * pptHeight);
                    break;
                // A rectangle is treated as filled whenever fillStyle is present, regardless of
                // fillAlpha; its stroke width is in raw pixels.
                case Rect:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    if (shapeModel.strokeAlpha != null) {
                        paint.setAlpha(0);
                    }
                    paint.setStrokeWidth(Float.parseFloat(shapeModel.lineWidth));
                    try {
                        paint.setColor(Color.parseColor(shapeModel.strokeStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    shape =
                            new RectShape(paint, !(shapeModel.fillStyle == null));
                    // Width and height are truncated to whole pixels, while oval and bitmap sizes
                    // keep float precision.
                    shape.setSourcePoint(
                            new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                    Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    ((RectShape) shape).setWidth((int) (Float.parseFloat(shapeModel.width) * pptWidth));
                    ((RectShape) shape).setHeight((int) (Float.parseFloat(shapeModel.height) * pptHeight));
                    break;
                // The source point set here from x and y is replaced by the bounding box corner
                // whenever the model carries points.
                case Bitmap:
                    shape = new BitmapShape(paint, radians2Degrees(shapeModel.rotate));
                    shape.setSourcePoint(
                            new PointF(Float.parseFloat(shapeModel.x) * pptWidth + offsetX,
                                    Float.parseFloat(shapeModel.y) * pptHeight + offsetY));
                    // bitmapPoints starts empty; compact decoding replaces it, and the JSON path
                    // appends to it.
                    ArrayList<PointF> bitmapPoints = new ArrayList<>();
                    // With points, position and size come from the bounding box of all points;
                    // without them, they come from the width and height fractions.
                    if (!TextUtils.isEmpty(shapeModel.points)) {
                        if (shapeModel.encodeType == 2) {
                            bitmapPoints = PointCodec.decodePoints(shapeModel.points);
                        } else {
                            if (!TextUtils.isEmpty(shapeModel.points)) {
                                // This pass rewrites shapeModel.x and y to the smallest x and y in
                                // the array, starting from the first element.
                                JsonParser parser = new JsonParser();
                                Gson gson = new Gson();
                                JsonArray jsonArray = parser.parse(shapeModel.points).getAsJsonArray();
                                int count = 0;
                                for (JsonElement jsonElement : jsonArray) {
                                    PointF point = gson.fromJson(jsonElement, PointF.class);
                                    if (count++ == 0) {
                                        shapeModel.x = String.valueOf(point.x);
                                        shapeModel.y = String.valueOf(point.y);
                                        continue;
                                    }
                                    if (point != null) {
                                        shapeModel.x = String.valueOf(Math.min(Float.valueOf(shapeModel.x), point.x));
                                        shapeModel.y = String.valueOf(Math.min(Float.valueOf(shapeModel.y), point.y));
                                    }
                                }
                            }
                            // Parses the same JSON again into raw fractions; scaling waits until
                            // the bounding box has been found.
                            try {
                                ArrayList<LPShapeModel.ShapePoint> modelPoints = LPJsonUtils.gson.fromJson(shapeModel
                                                .points,
                                        new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {
                                        }.getType());
                                for (LPShapeModel.ShapePoint model : modelPoints) {
                                    PointF point = new PointF();
                                    point.x = Float.parseFloat(model.x);
                                    point.y = Float.parseFloat(model.y);
                                    bitmapPoints.add(point);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The bounding box is computed in fraction space and scaled once. For
                        // example, points (0.1, 0.2) and (0.4, 0.5) on a 1000 x 500 slide give
                        // origin (100, 100) plus the offsets, width 300, height 150 and ratio 0.5.
                        float minX, maxX, minY, maxY;

                        // Needs at least one point: an empty list throws here, and the outer catch
                        // returns the bitmap shape without a size or url.
                        minX = bitmapPoints.get(0).x;
                        maxX = bitmapPoints.get(0).x;
                        minY = bitmapPoints.get(0).y;
                        maxY = bitmapPoints.get(0).y;

                        for (int i = 1; i < bitmapPoints.size(); i++) {
                            PointF point = bitmapPoints.get(i);
                            minX = Math.min(minX, point.x);
                            maxX = Math.max(maxX, point.x);
                            minY = Math.min(minY, point.y);
                            maxY = Math.max(maxY, point.y);
                        }
                        shape.setSourcePoint(new PointF(minX * pptWidth + offsetX, minY * pptHeight + offsetY));
                        ((BitmapShape) shape).setWidth((maxX - minX) * pptWidth);
                        ((BitmapShape) shape).setHeight((maxY - minY) * pptHeight);
                        ((BitmapShape) shape).setRatio(((BitmapShape) shape).getHeight() / ((BitmapShape) shape).getWidth());
                    } else {
                        ((BitmapShape) shape).setWidth(Float.parseFloat(shapeModel.width) * pptWidth);
                        ((BitmapShape) shape).setHeight(Float.parseFloat(shapeModel.height) * pptHeight);
                        ((BitmapShape) shape).setRatio(((BitmapShape) shape).getHeight() / ((BitmapShape) shape).getWidth());

                    }
                    ((BitmapShape) shape).setUrl(shapeModel.url);

                    break;
                default:
                    shape = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Common fields are copied only onto a shape that was built; the model's userName becomes
        // the shape's name.
        if (shape != null) {
            shape.id = shapeModel.id;
            shape.number = shapeModel.number;
            shape.dashType = shapeModel.dashType;
            shape.name = shapeModel.userName;
        }
        return shape;
    }

    /**
     * 从画图的 Shape 转换为信令模型
     */
    public static LPShapeModel getModelFromShape(Shape shape, int pptWidth, int pptHeight, int offsetX,
                                                 int offsetY, int encodeType) {
        // Fields set here apply to every type, and the branches below override or clear them.
        // shape must be non-null. Its source point goes back to fractions, so (420, 160) with
        // offsets (20, 10) on 800 x 600 gives "0.5000" and "0.2500".
        LPShapeModel lpShapeModel = new LPShapeModel();
        lpShapeModel.id = shape.id;
        lpShapeModel.number = shape.number;
        lpShapeModel.userName = shape.name;
        lpShapeModel.x = getFormattedRatio(shape.getSourcePoint().x - offsetX, pptWidth);
        lpShapeModel.y = getFormattedRatio(shape.getSourcePoint().y - offsetY, pptHeight);
        // Stroke width is truncated to whole pixels and sent unscaled, matching how
        // getShapeFromModel reads lineWidth.
        lpShapeModel.lineWidth = String.valueOf((int) shape.getPaint().getStrokeWidth());
        // The stroke color's alpha is dropped, and strokeAlpha is always sent as fully opaque.
        lpShapeModel.strokeStyle = getColorHex(shape.getPaint().getColor());
        lpShapeModel.strokeAlpha = 1.0F;
        lpShapeModel.userNumber = USER_NUMBER;
        lpShapeModel.dashType = shape.dashType;
        // The first matching instanceof wins, so order matters if one shape class extends another.
        // A shape that matches no branch, such as ArrowShape, gets only the common fields and no
        // name.
        if (shape instanceof RectShape) {
            // Rectangles are sent as closed, unsmoothed Doodle paths built from getPoints, so on
            // receipt they come back as a DoodleShape, not a RectShape.
            lpShapeModel.name = LPConstants.ShapeType.Doodle;
            lpShapeModel.smooth = false;
            lpShapeModel.autoClosePath = true;
            RectShape rectShape = (RectShape) shape;
            if (rectShape.getFillPaint() != null) {
                Paint fillPaint = rectShape.getFillPaint();
                lpShapeModel.fillAlpha = fillPaint.getAlpha() / 255f;
                // Only the low 24 bits are kept, so 0x80FF0000 becomes "#FF0000". The alpha
                // travels separately as fillAlpha, here 128 / 255 ≈ 0.502.
                lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & fillPaint.getColor()));
            } else {
                lpShapeModel.fillAlpha = 0f;
            }
            List<PointF> points = shape.getPoints();
            // A caller encodeType of 0 selects the compact string, which the model then labels 2.
            // Any other value sends JSON labelled 0. Compact values keep full float precision,
            // while JSON values are rounded to four decimals.
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)
                    ));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
        } else if (shape instanceof DoodleShape) {
            lpShapeModel.name = LPConstants.ShapeType.Doodle;
            DoodleShape doodleShape = (DoodleShape) shape;
            lpShapeModel.smooth = doodleShape.isSmooth();
            lpShapeModel.autoClosePath = doodleShape.autoClosePath;
            // Rotation is sent in radians, so 90 degrees becomes about 1.5708.
            lpShapeModel.rotate = degrees2Radians(shape.rotateAngle);

            if (doodleShape.getFillPaint() != null) {
                Paint fillPaint = doodleShape.getFillPaint();
                lpShapeModel.fillAlpha = fillPaint.getAlpha() / 255f;
                lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & fillPaint.getColor()));
                // For a closed, filled doodle the outline color is replaced by the fill color, so
                // both render the same.
                if (lpShapeModel.autoClosePath)
                    lpShapeModel.strokeStyle = lpShapeModel.fillStyle;
            } else {
                lpShapeModel.fillAlpha = 0f;
            }

            List<PointF> points = shape.getPoints();
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)
                    ));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
        } else if (shape instanceof TextShape) {
            // Text color travels in fillStyle, and font size is sent as a fraction of slide width,
            // so 16 px on 800 gives "0.02".
            lpShapeModel.name = LPConstants.ShapeType.Text;
            lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & shape.getPaint().getColor()));
            TextShape textShape = (TextShape) shape;
            lpShapeModel.fontSize = String.valueOf(textShape.getTextSize() / pptWidth);
            // lineWidth, both alphas and fontFamily are fixed values for text, overriding the
            // common fields set above.
            lpShapeModel.lineWidth = "2";
            lpShapeModel.strokeAlpha = 1.0f;
            lpShapeModel.fillAlpha = 1.0f;
            lpShapeModel.fontFamily = "sans-serif";
            lpShapeModel.fontItalic = textShape.getFontItalic();
            lpShapeModel.fontWeight = textShape.getFontWeight();
            lpShapeModel.text = textShape.getText();
        } else if (shape instanceof LaserShape) {
            // The laser pointer clears number and the stroke fields, so only position, id and user
            // fields carry meaning.
            lpShapeModel.name = LPConstants.ShapeType.Point;
            lpShapeModel.number = null;
            lpShapeModel.lineWidth = null;
            lpShapeModel.strokeStyle = null;
            lpShapeModel.strokeAlpha = null;
        } else if (shape instanceof BitmapShape) {
            // Width and height are sent as fractions alongside the point list, and ratio is passed
            // through as the shape holds it.
            lpShapeModel.name = LPConstants.ShapeType.Bitmap;
            BitmapShape bitmapShape = (BitmapShape) shape;
            lpShapeModel.url = bitmapShape.getUrl();
            lpShapeModel.ratio = bitmapShape.getRatio();
            lpShapeModel.rotate = degrees2Radians(shape.rotateAngle);
            lpShapeModel.autoClosePath = true;
            lpShapeModel.width = String.valueOf(bitmapShape.getWidth() / pptWidth);
            lpShapeModel.height = String.valueOf(bitmapShape.getHeight() / pptHeight);
            List<PointF> points = bitmapShape.getPoints();
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
            // Debug log of the outgoing rotation in degrees and in radians.
            LPLogger.d("******LPShapeConverter", "send : " + shape.rotateAngle + " : " + degrees2Radians(shape.rotateAngle));
        } else if (shape instanceof StraightLineShape) {
            // Straight lines are sent as open, unsmoothed Doodle paths with no fill fields set.
            lpShapeModel.smooth = false;
            lpShapeModel.name = LPConstants.ShapeType.Doodle;
            lpShapeModel.autoClosePath = false;
            List<PointF> pointFList = shape.getPoints();
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : pointFList) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : pointFList) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
        } else if (shape instanceof SingleArrowShape) {
            // Single arrows are sent as closed Doodle polygons, with the outline taken from
            // getPoints.
            lpShapeModel.name = LPConstants.ShapeType.Doodle;
            lpShapeModel.smooth = false;
            lpShapeModel.autoClosePath = true;
            List<PointF> points = shape.getPoints();
            SingleArrowShape singleArrowShape = (SingleArrowShape) shape;
            if (singleArrowShape.getFillPaint() != null) {
                Paint fillPaint = singleArrowShape.getFillPaint();
                lpShapeModel.fillAlpha = fillPaint.getAlpha() / 255f;
                lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & fillPaint.getColor()));
            } else {
                lpShapeModel.fillAlpha = 0f;
            }
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : points) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
        } else if (shape instanceof OvalShape) {
            // Ovals keep their own type and send no point list, only the source point, width and
            // height fractions, rotation and fill.
            lpShapeModel.name = LPConstants.ShapeType.Oval;
            lpShapeModel.smooth = false;
            OvalShape ovalShape = (OvalShape) shape;
            lpShapeModel.width = String.valueOf(ovalShape.getWidth() / pptWidth);
            lpShapeModel.height = String.valueOf(ovalShape.getHeight() / pptHeight);
            lpShapeModel.rotate = degrees2Radians(shape.rotateAngle);
            if (ovalShape.getFillPaint() != null) {
                Paint fillPaint = ovalShape.getFillPaint();
                lpShapeModel.fillAlpha = fillPaint.getAlpha() / 255f;
                lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & fillPaint.getColor()));
            } else {
                lpShapeModel.fillAlpha = 0f;
            }
        } else if (shape instanceof ETriangleShape) {
            // ETriangleShape is sent as a closed, unsmoothed Doodle polygon, in the same way as
            // SingleArrowShape.
            lpShapeModel.name = LPConstants.ShapeType.Doodle;
            lpShapeModel.smooth = false;
            lpShapeModel.autoClosePath = true;
            List<PointF> pointFList = shape.getPoints();
            ETriangleShape eTriangleShape = (ETriangleShape) shape;
            if (eTriangleShape.getFillPaint() != null) {
                Paint fillPaint = eTriangleShape.getFillPaint();
                lpShapeModel.fillAlpha = fillPaint.getAlpha() / 255f;
                lpShapeModel.fillStyle = String.format("#%06X", (0xFFFFFF & fillPaint.getColor()));
            } else {
                lpShapeModel.fillAlpha = 0f;
            }
            if (encodeType == 0) {
                ArrayList<PointF> datas = new ArrayList<>();
                for (PointF point : pointFList) {
                    datas.add(new PointF((point.x - offsetX) / pptWidth, (point.y - offsetY) / pptHeight));
                }
                lpShapeModel.encodeType = 2;
                lpShapeModel.points = PointCodec.encodePoints(datas);
            } else {
                ArrayList<LPShapeModel.ShapePoint> datas = new ArrayList<>();
                for (PointF point : pointFList) {
                    datas.add(new LPShapeModel.ShapePoint(
                            getFormattedRatio(point.x - offsetX, pptWidth),
                            getFormattedRatio(point.y - offsetY, pptHeight)));
                }
                lpShapeModel.encodeType = 0;
                lpShapeModel.points = LPJsonUtils.gson.toJson(datas);
            }
        }
        return lpShapeModel;
    }


    /**
     * Divides, then formats to four decimals with a dot separator: (200, 800) gives "0.2500".
     */
    private static String getFormattedRatio(float x, float y) {
        return String.format(Locale.US, "%.4f", x / y);
    }

    /**
     * Formats the color as lowercase hex and drops the first two digits, the alpha byte. Opaque
     * red 0xFFFF0000 gives "ffff0000", which becomes "#ff0000". Zero maps straight to black.
     */
    private static String getColorHex(int color) {
        String hex = String.format("%x", color);
        if (color == 0) {
            return "#000000";
        } else {
            return "#" + hex.substring(2);
        }
    }

    /**
     * [0, 2π] -> [0, 360]
     */
    private static float radians2Degrees(float radians) {
        // Rounds to whole degrees and folds 360 to 0: 2π gives 0, and 0.5 rad gives 28.65, which
        // rounds to 29.
        float degree = (float) Math.round(Math.toDegrees(radians));
        return (degree == 360f) ? 0f : degree;
    }

    /**
     * [0, 360] -> [0, 2π]
     */
    private static float degrees2Radians(float degrees) {
        // No rounding here, so 90 degrees gives about 1.5707964.
        return (float) Math.toRadians(degrees);
    }
}
