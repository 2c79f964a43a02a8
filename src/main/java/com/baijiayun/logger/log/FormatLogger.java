/*
 * Routes log calls into the com.orhanobut.logger pretty printer: the constructor registers an
 * AndroidLogAdapter with a tag-specific format, the four-argument log merges message and throwable
 * stack trace into one string, the three-argument log cuts that string into chunks of at most
 * MAX_LOG_LENGTH characters, and logSub maps each Android priority to the matching Logger call.
 * The registered adapter is global library state shared with every other user of
 * com.orhanobut.logger.
 */
package com.baijiayun.logger.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 格式化输出日志插件
 */
public class FormatLogger implements ILogger {

    /**
     * Chunk size in characters; a 9500-character message goes out as pieces of 4000, 4000 and
     * 1500.
     */
    private static final int MAX_LOG_LENGTH = 4000;
    public FormatLogger(String tag){
        // No thread header or stack frames are printed, and every line is labelled with the given
        // tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(tag)
                .build();
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }



    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        String useMsg = message;
        // An empty message is treated the same as null.
        if (useMsg != null && useMsg.length() == 0) {
            useMsg = null;
        }

        if (useMsg == null) {
            if (t == null) {
                return; // Swallow message if it's null and there's no throwable.
            }
            useMsg = getStackTraceString(t);
        } else {
            if (t != null) {
                // With both present, the stack trace follows the message after a newline.
                useMsg += "\n" + getStackTraceString(t);
            }
        }
        log(priority, tag, useMsg);
    }

    private String getStackTraceString(Throwable tr) {
        // printStackTrace writes into an in-memory buffer; flushing before toString ensures the
        // PrintWriter has passed all text through.
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public void log(int priority, String tag, String msg){
        String content = msg;
        int length = content.length();
        int countOfSub = length / MAX_LOG_LENGTH;
        if (countOfSub > 0) {
            int index = 0;
            for (int i = 0; i < countOfSub; i++) {
                String sub = content.substring(index, index + MAX_LOG_LENGTH);
                logSub(priority, tag, sub);
                index += MAX_LOG_LENGTH;
            }
            logSub(priority, tag, content.substring(index, content.length()));
        } else {
            logSub(priority, tag, content);
        }

    }

    public void log(int priority, String tag, Throwable tr) {

    }

    private void logSub(int priority, @NonNull String tag, @NonNull String msg) {
        switch (priority) {
            case Log.WARN:
                com.orhanobut.logger.Logger.w(msg);
                break;
            case Log.ERROR:
                com.orhanobut.logger.Logger.e(msg, new Object[0]);
                break;
            case Log.DEBUG:
                com.orhanobut.logger.Logger.d(msg);
                break;
            case Log.INFO:
                com.orhanobut.logger.Logger.i(msg);
                break;
            case Log.VERBOSE:
                com.orhanobut.logger.Logger.v(msg);
                break;
            case Log.ASSERT:
                com.orhanobut.logger.Logger.wtf(msg);
                break;
            default:
                com.orhanobut.logger.Logger.v(msg);
                break;
        }

    }
}
