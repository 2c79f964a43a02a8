package com.baijiayun.livecore.ppt.util;

import android.graphics.PointF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The compact point format of shapes whose encodeType is 2: "x,y;x,y;..." with each value a
 * fraction of the slide, written at full float precision so that decoding gives the same floats.
 */
public class PointCodec {
    public static String encodePoints(List<PointF> points) {
        StringBuilder sb = new StringBuilder();
        for (PointF p : points) {
            if (sb.length() > 0) sb.append(';');
            sb.append(p.x).append(',').append(p.y);
        }
        return sb.toString();
    }

    public static ArrayList<PointF> decodePoints(String encoded) {
        ArrayList<PointF> points = new ArrayList<>();
        if (TextUtils.isEmpty(encoded)) return points;
        for (String pair : encoded.split(";")) {
            int comma = pair.indexOf(',');
            if (comma < 0) continue;
            points.add(new PointF(Float.parseFloat(pair.substring(0, comma)), Float.parseFloat(pair.substring(comma + 1))));
        }
        return points;
    }
}
