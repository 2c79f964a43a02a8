/*
 * Converts whole dp to pixels with the context's density, rounding half up.
 */
package com.baijiayun.basic.utils;

import android.content.Context;

public class UIUtil {

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
