/*
 * Whiteboard shape record holding geometry, stroke, fill and text styling, mostly as string
 * fields, plus the drawing user's name and number. Two shapes are equal when both id and index
 * match.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.context.PBConstants;

public class LPShapeModel extends LPDataModel {
    public String id;

    /**
     * shape的索引id
     */
    public int index;

    public String number;

    public PBConstants.ShapeType name;

    public String lineWidth;

    /**
     * strokeAlpha and fillAlpha are boxed Floats, so they can be null when unset, unlike the
     * primitive flags below.
     */
    public Float strokeAlpha;

    public String strokeStyle;

    public Float fillAlpha;

    public String fillStyle;

    public String fontSize;

    public String fontFamily;

    public String text;

    public String textAlign;

    public String textBaseline;

    public boolean smooth;

    public boolean autoClosePath;

    public int encodeType;

    public String userName;

    public String userNumber;

    public String x;

    public String y;

    public String endX;

    public String endY;

    public String width;

    public String height;

    /**
     * points is a single string, while ShapePoint holds one x and y pair, also as strings.
     */
    public String points;

    public String thickness;

    public static class ShapePoint {
        public String x;
        public String y;

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LPShapeModel) {
            // Needs both id and index to match, so the same id at a different index is a different
            // shape.
            if (((LPShapeModel) obj).id.equals(id) && ((LPShapeModel) obj).index == index) {
                return true;
            }
        }
        return false;
    }
}
