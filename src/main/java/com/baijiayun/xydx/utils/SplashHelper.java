/*
 * Downloads an image from a URL with a blocking OkHttp call, decodes it to a Bitmap and writes it
 * as loading.png in an "xydx" folder at the external storage root. Because execute() blocks,
 * getPic has to run off the main thread. Download and decode errors are caught and only printed,
 * so callers get no signal.
 */
package com.baijiayun.xydx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashHelper {

    public static void getPic(String url) {
        try {
            //下载图片
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            Bitmap bitmap;
            try {
                InputStream inputStream = response.body().byteStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // The finally block releases the response body even when decoding throws.
                response.body().close();
            }

            //保存图片
            onSaveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onSaveBitmap(Bitmap bitmap) {
        //保存路径
        File filePic;
        File path = new File(Environment.getExternalStorageDirectory(), "xydx"); //图片存储路径
        if (!path.exists()) {
            // mkdir creates only this last folder level, under the external storage root.
            path.mkdir();
        }
        filePic = new File(path, "loading.png");
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
