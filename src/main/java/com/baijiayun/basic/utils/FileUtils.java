package com.baijiayun.basic.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The root of the external storage, or the app's files folder when none is mounted. */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /** Makes the folder when it is missing; true when it exists afterwards. */
    public static boolean isFileExist(String dir) {
        File file = new File(dir);
        return file.exists() || file.mkdirs();
    }

    /**
     * The file path of an image picked from the gallery. A content Uri without a file path
     * (documents, cloud) is copied into the app's cache first.
     */
    public static String getImg(Context context, Uri uri) throws Exception {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        File out = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IllegalArgumentException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                output.write(buf, 0, n);
            }
        }
        return out.getAbsolutePath();
    }
}
