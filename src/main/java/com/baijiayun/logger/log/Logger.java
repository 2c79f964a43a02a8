package com.baijiayun.logger.log;

import android.util.Log;

/**
 * The app's log: hands each line to the ILogger set at start (a FormatLogger); logs nothing before that.
 */
public class Logger {
    private static final String TAG = "xydx";
    private static ILogger sLogger;

    public static void init(ILogger logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, null, t);
    }

    private static void log(int priority, String msg, Throwable t) {
        if (sLogger != null) {
            sLogger.log(priority, TAG, msg, t);
        }
    }
}
