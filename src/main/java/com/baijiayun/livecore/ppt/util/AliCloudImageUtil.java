package com.baijiayun.livecore.ppt.util;

import android.text.TextUtils;

/** Asks the image cloud for a resized page: mode (e.g. m_lfit) within width x height. */
public class AliCloudImageUtil {
    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (TextUtils.isEmpty(url) || url.contains("x-oss-process")) return url;
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
    }
}
