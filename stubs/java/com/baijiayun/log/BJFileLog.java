// Stand-in for the maker's file log library (com.baijiayun.log): between start and stop, appends
// "time level tag: message" lines to live.log in the directory set with setLogDirPath.
package com.baijiayun.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BJFileLog {
    private static String logDirPath;
    private static File logFile;

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static synchronized void start(Context context) {
        if (logDirPath == null) return;
        File dir = new File(logDirPath);
        if (dir.isDirectory() || dir.mkdirs()) logFile = new File(dir, "live.log");
    }

    public static synchronized void stop() {
        logFile = null;
    }

    public static void d(Class<?> clazz, String message) {
        write("D", clazz.getSimpleName(), message);
    }

    public static void e(Class<?> clazz, String tag, String message) {
        write("E", clazz.getSimpleName() + "/" + tag, message);
    }

    private static synchronized void write(String level, String tag, String message) {
        if (logFile == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + " " + tag + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
