/*
 * Sets up log4j file logging through static state. start stores a Context, then configLog picks a
 * default file under the app's internal files directory if no path is set. configLog then applies
 * levels, line pattern, 1 MB file rollover and backup count. setMaxLogFileLength changes the
 * backup count, so it only takes effect if called before start. Other helpers choose a storage
 * directory or read the caller's class or file name from a stack trace.
 */
package com.baijiayun.bjyrtcengine.Tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class LogConfig {
    private final static String TAG = "LogConfig";
    private static Context context;
    private static String filePath;
    /**
     * The setter keeps this value equal to backupSize, so with 1 MB files 5 means five rolled 1 MB
     * backups beside the current file.
     */
    private static long maxLogFileLength = 5;//MB
    private static int backupSize = 5;
    private static long oneLogFileLength = 1024 * 1024L;//1MB
    private static long maxLogFileLong = 7 * 24 * 60 * 60 * 1000L;//7 days
    
    private static void configLog() {

        LogConfigurator logConfigurator = new LogConfigurator();
        // filePath is static, so a path chosen once is reused by later start calls; context must
        // already be set here.
        if (TextUtils.isEmpty(filePath)) {
            filePath = context.getFilesDir().getAbsolutePath() + File.separator + "bjy_engine_log";
        }
        logConfigurator.setFileName(filePath);
        logConfigurator.setRootLevel(Level.DEBUG);
        // The logger named RTCEngine only writes ERROR and above, while every other logger writes
        // from DEBUG up.
        logConfigurator.setLevel("RTCEngine", Level.ERROR);
        // Each line holds the date, the level padded to five characters, the last two parts of the
        // logger name, the source line number and the message.
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setMaxFileSize(oneLogFileLength);//1M
        logConfigurator.setImmediateFlush(true);

        logConfigurator.setMaxBackupSize(backupSize);
        logConfigurator.configure();

    }

    public static void start(Context cxt) {
        context = cxt;
        LogConfig.configLog();

    }

    public static String getLogFilePath() {
        return filePath;
    }


    public static void setMaxLogFileLength(long maxLogFileLength) {
        if (maxLogFileLength > 0) {
            // For example, setMaxLogFileLength(10) keeps ten 1 MB backup files, once start applies
            // it.
            backupSize = (int) maxLogFileLength;
            LogConfig.maxLogFileLength = maxLogFileLength;

        } else {
            Log.e("FileLog", "set maxLogFileLength failed, it must bigger than 0");
        }
    }

    public static long getMaxLogFileLength() {
        return maxLogFileLength;
    }


    private static boolean isSdcardExist() {
        boolean ret = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!ret) {
            Log.e("LogConfig", "Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) = false");
        }

        return ret;
    }

    public static  String getAppLogPath(Context context) {
        // Uses external storage when it is mounted, otherwise the app's internal files directory
        // with a trailing separator.
        return isSdcardExist() ? getAppSdCardPath(context) : getAppSDFilePath(context);
    }

    private static String getAppSDFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    private static String getAppSdCardPath(Context context) {
        if (isSdcardExist()) {
            // Removes the dots from the package name, so com.example.app becomes the folder
            // comexampleapp.
            String packNames[] = context.getPackageName().split("\\.");
            String packageName = "";
            for (int i = 0; i < packNames.length; i++) {
                packageName += packNames[i];
            }
            return Environment.getExternalStorageDirectory() + File.separator
                    + packageName + File.separator;
        }
        // Reached only if storage becomes unmounted between this check and the one in
        // getAppLogPath.
        return context.getDir("sdcard", Context.MODE_PRIVATE).getPath() + File.separator + "sdcard" + File.separator;
    }


    public static String getClassName() {
        try {
            throw new Exception();
        } catch (Exception e) {
            // Frame 0 is this method and frame 1 is its caller, so the result names the calling
            // class.
            return e.getStackTrace()[1].getClassName();
        }
    }

    public static String getFileName() {
        try {
            throw new Exception();
        } catch (Exception e) {
            return e.getStackTrace()[1].getFileName();
        }
    }

}
