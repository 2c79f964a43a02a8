/*
 * Process-wide helpers: an application context kept in a static field after init, pass-through URL
 * and header transforms, MD5 hex hashing, random UUIDs and file-name cleanup.
 */
package com.baijiayun.videoplayer.util;

import android.content.Context;

import java.security.MessageDigest;
import java.util.UUID;

public class Utils {
    private static Context appContext;

    public static void init(Context context) {
        // getContext returns null until init has been called. Storing the application context
        // keeps the static field from holding a shorter-lived one.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 播放地址在 enc_url 中下发；这里用最朴素的约定：enc_url 即地址本身
     */
    public static String decodeUrl(String encUrl) {
        return encUrl;
    }

    /**
     * 请求头信息按原文发送
     */
    public static String encodeHeadInfo(String headInfo) {
        return headInfo;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest yields 32
                // characters. On any exception the result is the decimal hashCode instead.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 去掉文件名中不能用的字符
     */
    public static String replaceIllegalChar(String name) {
        // Null gives an empty string; e.g. "a/b c.mp4" becomes "a_b_c.mp4".
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
