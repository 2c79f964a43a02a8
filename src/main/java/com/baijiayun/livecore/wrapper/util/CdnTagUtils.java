package com.baijiayun.livecore.wrapper.util;

import android.net.Uri;
import android.text.TextUtils;

/** The CDN a play URL comes from, reported with heart beats: the first label of its host. */
public class CdnTagUtils {
    public static String getCdnTag(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return "";
        int dot = host.indexOf('.');
        return dot > 0 ? host.substring(0, dot) : host;
    }
}
