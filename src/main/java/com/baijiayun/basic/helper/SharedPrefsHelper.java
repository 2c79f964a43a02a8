/*
 * Reads and writes int and string values in the single preferences file named by COMMON, going
 * through SharedPrefsUtil, so every key passed here shares that one file.
 */
package com.baijiayun.basic.helper;

import android.content.Context;

import com.baijiayun.basic.utils.SharedPrefsUtil;

/**
 * The app's common preferences (one file): the notice badge, the chosen company, the push device token.
 */
public class SharedPrefsHelper {
    /**
     * All four methods pass this name, so no caller chooses the file.
     */
    private static final String COMMON = "common_info";

    public static void saveCommonInfo(Context context, String key, int value) {
        SharedPrefsUtil.putValue(context, COMMON, key, value);
    }

    public static void saveCommonInfo(Context context, String key, String value) {
        SharedPrefsUtil.putValue(context, COMMON, key, value);
    }

    public static int getCommonInfo(Context context, String key, int def) {
        return SharedPrefsUtil.getValue(context, COMMON, key, def);
    }

    public static String getCommonInfo(Context context, String key, String def) {
        return SharedPrefsUtil.getValue(context, COMMON, key, def);
    }
}
