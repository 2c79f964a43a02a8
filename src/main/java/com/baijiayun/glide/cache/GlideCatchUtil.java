/*
 * Reports the size of Glide's photo cache folder as text by summing file lengths recursively.
 */
package com.baijiayun.glide.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * The size of Glide's disk cache, as the settings screen shows it.
 */
public class GlideCatchUtil {
    private final Context context;

    private GlideCatchUtil(Context context) {
        // Keeps only the application context, so no Activity is held.
        this.context = context.getApplicationContext();
    }

    public static GlideCatchUtil getInstance(Context context) {
        // Returns a new instance on every call.
        return new GlideCatchUtil(context);
    }

    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(context);
        double kb = (dir == null ? 0 : size(dir)) / 1024.0;
        // Example: 1,572,864 bytes is 1536 KB, shown as "1.50MB", while 512,000 bytes shows
        // "500.00KB". A missing folder shows "0.00KB".
        return kb < 1024 ? String.format(Locale.US, "%.2fKB", kb) : String.format(Locale.US, "%.2fMB", kb / 1024);
    }

    private static long size(File f) {
        if (f.isFile()) return f.length();
        long total = 0;
        // listFiles returns null for a folder it cannot read, and such folders count as 0.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) total += size(c);
        }
        return total;
    }
}
