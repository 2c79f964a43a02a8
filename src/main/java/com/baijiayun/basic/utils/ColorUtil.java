/*
 * Blends two ARGB colour ints by fraction. Alpha is interpolated directly, while each colour
 * channel is raised to the power 2.2, blended, then raised to 1/2.2 before repacking. For example,
 * halfway from 0xFF000000 to 0xFFFFFFFF gives red 0 and 1, blended to 0.5, then 0.5^(1/2.2) ≈
 * 0.7297, times 255 ≈ 186. The result is 0xFFBABABA rather than the plain midpoint 0x80.
 */
package com.baijiayun.basic.utils;

public class ColorUtil {

    public static int evaluate(float fraction, int startValue, int endValue) {
        float startA = ((startValue >> 24) & 0xff) / 255.0f;
        float startR = ((startValue >> 16) & 0xff) / 255.0f;
        float startG = ((startValue >> 8) & 0xff) / 255.0f;
        float startB = (startValue & 0xff) / 255.0f;

        float endA = ((endValue >> 24) & 0xff) / 255.0f;
        float endR = ((endValue >> 16) & 0xff) / 255.0f;
        float endG = ((endValue >> 8) & 0xff) / 255.0f;
        float endB = (endValue & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        float a = startA + fraction * (endA - startA);
        float r = startR + (fraction) * (endR - startR);
        float g = startG + (fraction) * (endG - startG);
        float b = startB + (fraction) * (endB - startB);
        r = (float) Math.pow(r, 1.0 / 2.2);
        g = (float) Math.pow(g, 1.0 / 2.2);
        b = (float) Math.pow(b, 1.0 / 2.2);
        a *= 255;
        r *= 255;
        g *= 255;
        b *= 255;
        // An alpha of 255 shifted left by 24 lands in the sign bit, which gives the usual negative
        // int for an opaque ARGB colour.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
