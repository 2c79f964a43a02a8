package com.baijiayun.livecore.utils;

import android.app.Activity;
import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Glide must not load into a view whose activity is finishing or destroyed. */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
