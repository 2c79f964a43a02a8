package com.baijiayun.livecore.utils;

import android.net.Uri;

/** A parsed URL; the PPT adapter uses its host to swap in a backup image host. */
public class LPBJUrl {
    private final String host;

    private LPBJUrl(String host) {
        this.host = host;
    }

    public static LPBJUrl parse(String url) {
        return new LPBJUrl(url == null ? null : Uri.parse(url).getHost());
    }

    public String getHost() {
        return host;
    }
}
