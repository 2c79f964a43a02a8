/*
 * Converts dp and sp values to raw pixels using the display metrics of the given resources.
 */
package com.baijiayun.xydx.view;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 so that truncating the result to an int rounds to nearest; for example, 10dp at
        // density 1.5 gives 15.5, which truncates to 15.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }


}
