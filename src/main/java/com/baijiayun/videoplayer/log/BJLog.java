/*
 * Static logger that writes debug and warning lines to Logcat only while LOG_OPEN is true, and
 * LOG_OPEN starts false. Error lines are always written.
 */
package com.baijiayun.videoplayer.log;

import android.util.Log;

public class BJLog {
    private static final String TAG = "BJYPlayer";
    public static boolean LOG_OPEN = false;

    public static void d(String msg) {
        // The one-argument forms log under the shared tag "BJYPlayer".
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_OPEN) {
            Log.d(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG_OPEN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
