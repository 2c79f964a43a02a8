/*
 * Applies the app's status bar styling to an activity by delegating to the jaeger StatusBarUtil
 * library. The no-color entry point picks a resource color by platform level, paints it with alpha
 * 0, then switches the bar text style. The translucent-image entry point likewise ends with the
 * text-style call, so callers need only one call per activity.
 */
package com.baijiayun.basic.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import com.baijiayun.basic.R;


public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 (M) basic_statusBarColor is used, below that basic_statusBarColorK;
            // alpha 0 is passed with either color.
            setStatusBarColor(activity.getResources().getColor(R.color.basic_statusBarColor), 0, activity);
        } else {
            setStatusBarColor(activity.getResources().getColor(R.color.basic_statusBarColorK), 0, activity);
        }
        setStatusBarTextColor(activity);
    }


    //半透明的状态栏背景
    protected void setStatusBarColor(@ColorInt int color, Activity activity){
        // 112 out of the 0–255 range accepted by the three-argument overload.
        setStatusBarColor(color,112,activity);
    }

    /**
     * statusBarAlpha must stay within 0–255, as the annotation declares; color and alpha go
     * straight to the library's setColor.
     */
    public static void setStatusBarColor(@ColorInt int color,@IntRange(from = 0, to = 255) int statusBarAlpha, Activity activity) {
        com.jaeger.library.StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    public static void setTranslucentForImageViewInFragment(Activity activity) {
        // null is passed as the library's second argument.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(activity, null);
        setStatusBarTextColor(activity);
    }

    //更改状态栏文字颜色
    public static void setStatusBarTextColor(Activity activity) {
        // Hands the activity to UiStatusBarUtil.StatusBarLightMode; every public styling method
        // here ends with this call.
        UiStatusBarUtil.StatusBarLightMode(activity);
    }
}
