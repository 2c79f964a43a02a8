/*
 * Gates every Android log call on the static enable flag, which starts false, so nothing is logged
 * until a caller sets it to true. Overloads without a tag use the fixed tag, while the
 * two-argument d and e pass the caller's tag through.
 */
package com.baijiayun.livecore.utils;

import android.util.Log;

public class LPLogger {
    /**
     * Checked on every call, so changing it takes effect from the next message on.
     */
    public static boolean enable;

    private static final String TAG = "LivePlayerCore";

    public static void d(String message) {
        if (enable) {
            Log.d(TAG, message);
        }
    }

    public static void d(String tag, String message) {
        if (enable) {
            Log.d(tag, message);
        }
    }

    public static void e(String message) {
        if (enable) {
            Log.e(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (enable) {
            Log.e(tag, message);
        }
    }

    public static void e(Exception e) {
        if (enable) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void e(String msg, Exception e) {
        if (enable) {
            // Passes the exception itself, so Log prints its full stack trace.
            Log.e(TAG, msg, e);
        }
    }

    public static void w(String message) {
        if (enable) {
            Log.w(TAG, message);
        }
    }

    public static void i(String message) {
        if (enable) {
            Log.i(TAG, message);
        }
    }

    public static void v(String message) {
        if (enable) {
            Log.v(TAG, message);
        }
    }

    public static void wtf(String message) {
        if (enable) {
            Log.wtf(TAG, message);
        }
    }

}
