/*
 * Player helpers: header encoding and MD5 hashing delegated to Utils, a user-agent string, and the
 * mapping of any throwable to LPError.
 */
package com.baijiayun.playback.util;

import android.content.Context;
import android.os.Build;

import com.baijiayun.playback.context.LPError;
import com.baijiayun.videoplayer.util.Utils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PBUtils {
    public static String encodeHeadInfo(String headInfo) {
        return Utils.encodeHeadInfo(headInfo);
    }

    public static String getUAString(Context context) {
        // The result reads "BJYPlayer Android", then the OS release, then the package name, each
        // separated by one space.
        return "BJYPlayer Android " + Build.VERSION.RELEASE + " " + context.getPackageName();
    }

    public static String md5Hex(String text) {
        return Utils.md5(text);
    }

    public static LPError convertException(Throwable throwable) {
        // An LPError passes through unchanged. Timeouts and unresolved hosts become network
        // failures that keep the cause, and anything else goes through LPError.getNewError.
        if (throwable instanceof LPError) {
            return (LPError) throwable;
        }
        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            return new LPError(LPError.CODE_ERROR_NETWORK_FAILURE, throwable);
        }
        return LPError.getNewError(throwable);
    }
}
