package com.baijiayun.basic.utils;

import android.content.Context;

/**
 * The application context, set once when the app starts (AppUtils.init from the Application).
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("AppUtils.init was not called");
        }
        return sContext;
    }

    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
