/*
 * Sets the light status-bar flag on the activity's decor view from Android 6.0 on.
 */
package com.baijiayun.basic.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status-bar text over the app's light status bar.
 */
public class UiStatusBarUtil {

    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the flags already set; on older versions the method does nothing.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
