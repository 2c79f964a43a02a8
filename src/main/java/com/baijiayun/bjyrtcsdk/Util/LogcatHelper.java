/*
 * Copies this process's logcat output into a text file using a background thread that runs the
 * logcat command. A single shared instance picks the folder on first use and records the process
 * id. start launches one dumper thread, and stop ends it by destroying the logcat process so the
 * blocked read returns.
 */
package com.baijiayun.bjyrtcsdk.Util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {

    /**
     * Created by the first getInstance call; later contexts are ignored.
     */
    private static LogcatHelper INSTANCE;
    private static String PATH_LOGCAT;
    private LogcatDumper mLogDumper = null;
    private int mPId;

    static class LogTimeUtil {
    /**
     * Builds a new formatter per call, so no formatter is shared between threads.
     */
    static String getTimestamp() {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sp.format(new Date(System.currentTimeMillis()));
    }
    static String getTestTag() {
        return "test";
    }
}

/**
 * 初始化目录
 * */
public void init(Context context) {
    // Uses external storage when it is mounted, otherwise the app's internal files folder.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        PATH_LOGCAT = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "BJYRTCENGINE";
    } else {// 如果SD卡不存在或无法使用，则使用机身内存
        PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
                + File.separator + "BJYRTCENGINE";
    }
    File file = new File(PATH_LOGCAT);
    if (!file.exists()) {
        file.mkdirs();
    }
}

public static LogcatHelper getInstance(Context context) {
    if (INSTANCE == null) {
        INSTANCE = new LogcatHelper(context);
    }
    return INSTANCE;
}

private LogcatHelper(Context context) {
    init(context);
    mPId = android.os.Process.myPid();
}

/**
 * Only one dumper runs at a time; calling start again while one runs does nothing.
 */
public void start() {
    if (mLogDumper == null) {
        mLogDumper = new LogcatDumper(String.valueOf(mPId), PATH_LOGCAT);
        mLogDumper.start();
    }
}

/**
 * Clears the reference at once, so start can launch a fresh dumper before the old thread finishes.
 */
public void stop() {
    if (mLogDumper != null) {
        mLogDumper.stopLogging();
        mLogDumper = null;
    }
}

private class LogcatDumper extends Thread {

    private volatile Process process;
    private BufferedReader reader = null;
    private FileOutputStream output = null;
    private String pid;
    private volatile boolean running = true;
    String command = null;

    public LogcatDumper(String pid, String dir) {
        this.pid = pid;
        try {
            // The file name is fixed, so each new dumper truncates the previous log file; if
            // opening fails, output stays null and lines are read but not saved.
            File file = new File(dir, "MyAPP-"+LogTimeUtil.getTestTag() + ".log");
            this.output = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        /**
         * 日志等级：*:v , *:d , *:w , *:e , *:f , *:s
         *
         * 显示当前mPID程序的 E和D等级的日志.
         *
         * */
        command = "logcat *:e *:d";
    }

    /**
     * Called from another thread; the volatile fields make the flag and process visible, and
     * destroy() ends the stream so readLine stops blocking.
     */
    public void stopLogging() {
        running = false;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /*
   将日志写入文件
     */
    @Override
    public void run() {
        try {
            // Runs logcat with the filter built in the constructor and reads its standard output
            // line by line.
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process
                    .getInputStream()), 1024);
            String line ;
            // running is checked before and after each blocking read, so a stop during the wait
            // writes no more lines.
            while (running && (line = reader.readLine()) != null) {
                if (!running) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                // Keeps a line when the process id appears anywhere in it as text, and prefixes it
                // with a date-time stamp.
                if (output != null && -1!=line.indexOf(pid)) {
                    output.write((LogTimeUtil.getTimestamp()+"  "+line+"\n").getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on normal end, on stop or after an error, releasing the process, reader and
            // file.
            if (process != null) {
                process.destroy();
                process = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output = null;
            }
        }
    }
}
}
