/*
 * Copies the source video to the destination on an AsyncTask background thread. Through AsyncTask,
 * onStart, onProgress and the final success or fail callbacks reach the listener on the main
 * thread.
 */
package com.baijiayun.module_forum.video.compress;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传前的视频压缩。这里没有转码器：在后台把视频原样写到输出路径，
 * 经过与压缩相同的回调（开始、进度、成功或失败）。
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Starts the task at once. The listener must not be null, because every callback uses it
     * without a check.
     */
    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected void onPreExecute() {
                listener.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                File src = new File(srcPath);
                // File.length() is 0 for an empty or missing file. Using at least 1 keeps the
                // percentage from dividing by zero.
                long total = Math.max(src.length(), 1);
                long done = 0;
                // try-with-resources closes both streams even when the copy fails.
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    // read returns -1 at end of file, which ends the loop.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Reports progress after each chunk. For example, after 64 KiB of a 256
                        // KiB file the value is 25.0.
                        publishProgress(done * 100f / total);
                    }
                    return true;
                } catch (Exception e) {
                    // Any failure, including a missing source or an unwritable destination, turns
                    // into onFail.
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Float... values) {
                listener.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }.execute();
    }
}
