package com.baijiayun.basic.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A Uri that other apps (the camera) may write to: a content Uri of the app's FileProvider from
 * Android 7 on, a file Uri before. The manifest declares the provider with the authority
 * {@code <package>.android7.fileprovider}.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
