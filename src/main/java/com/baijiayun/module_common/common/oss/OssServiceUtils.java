/*
 * Lazily created process-wide singleton holding one OssService; getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.baijiayun.module_common.common.oss;

import android.content.Context;

public class OssServiceUtils {
    private static OssServiceUtils sInstance;
    private final OssService mOssService;

    private OssServiceUtils() {
        mOssService = new OssService();
    }

    public static synchronized OssServiceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OssServiceUtils();
        }
        return sInstance;
    }

    public OssService getOssService() {
        return mOssService;
    }
}
