package com.baijiayun.basic.utils;

import android.content.res.Resources;

public class DensityUtil {

    /** dp to px with the device's display density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
