// Stand-in for the maker's cache library (com.baijiahulian.common.cache.sp): a named SharedPreferences file.
package com.baijiahulian.common.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private final SharedPreferences prefs;

    public SharePreferenceUtil(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
