package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

/**
 * One whiteboard shape as the room server sends and receives it. Positions and sizes are
 * fractions of the slide, kept as strings; points is a JSON array of ShapePoint, or the compact
 * string of the point codec when encodeType is 2.
 */
public class LPShapeModel {
    public String id;
    public LPConstants.ShapeType name;
    public String number;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_number")
    public String userNumber;
    public String x;
    public String y;
    public String width;
    public String height;
    @SerializedName("end_x")
    public String endX;
    @SerializedName("end_y")
    public String endY;
    public String thickness;
    @SerializedName("line_width")
    public String lineWidth;
    @SerializedName("dash_type")
    public int dashType;
    @SerializedName("stroke_style")
    public String strokeStyle;
    @SerializedName("stroke_alpha")
    public Float strokeAlpha;
    @SerializedName("fill_style")
    public String fillStyle;
    @SerializedName("fill_alpha")
    public Float fillAlpha;
    public float rotate;
    @SerializedName("encode_type")
    public int encodeType;
    public String points;
    public int index;
    public boolean smooth;
    @SerializedName("auto_close_path")
    public boolean autoClosePath;
    public String text;
    @SerializedName("font_size")
    public String fontSize;
    @SerializedName("font_weight")
    public boolean fontWeight;
    @SerializedName("font_italic")
    public boolean fontItalic;
    @SerializedName("font_family")
    public String fontFamily;
    public String url;
    public float ratio;

    public static class ShapePoint {
        public String x;
        public String y;

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }
}
