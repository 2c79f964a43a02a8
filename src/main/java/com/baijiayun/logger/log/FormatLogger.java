package com.baijiayun.logger.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.orhanobut.logger.a;
import com.orhanobut.logger.f;
import com.orhanobut.logger.h;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 格式化输出日志插件
 */
public class FormatLogger implements ILogger {

    private static final int MAX_LOG_LENGTH = 4000;
    public FormatLogger(String tag){
        h formatStrategy = h.a()
                .a(false)
                .a(0)
                .b(7)
                .a(tag)
                .a();
        f.a(new a(formatStrategy));
    }



    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        String useMsg = message;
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
                useMsg += "\n" + getStackTraceString(t);
            }
        }
        log(priority, tag, useMsg);
    }

    private String getStackTraceString(Throwable tr) {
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
                f.d(msg);
                break;
            case Log.ERROR:
                f.a(msg, new Object[0]);
                break;
            case Log.DEBUG:
                f.a(msg);
                break;
            case Log.INFO:
                f.b(msg);
                break;
            case Log.VERBOSE:
                f.c(msg);
                break;
            case Log.ASSERT:
                f.e(msg);
                break;
            default:
                f.c(msg);
                break;
        }

    }
}
