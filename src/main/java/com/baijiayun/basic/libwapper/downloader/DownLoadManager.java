/*
 * Downloads a URL to a file and reports progress as an RxJava stream. The download uses the client
 * shared by HttpManager and runs on an OkHttp thread. The calling thread gets a PublishSubject
 * back at once. The response body is copied in 2 KB chunks, and each chunk written emits a
 * DownloadProgress percentage. The stream ends with onComplete after a flush, or with onError on a
 * network or file failure.
 */
package com.baijiayun.basic.libwapper.downloader;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadManager {

    /**
     * Created lazily by get(). The lock and the second null check keep two racing first callers
     * from building two instances.
     */
    private static DownLoadManager sInstance;
    public static DownLoadManager get() {
        if (sInstance == null) {
            synchronized (DownLoadManager.class) { //同步锁
                if (sInstance == null) {
                    sInstance = new DownLoadManager();
                }
            }
        }
        return sInstance;
    }

    private DownLoadManager(){

    }

    /**
     * Events arrive on OkHttp's dispatcher thread, not the caller's. A PublishSubject replays
     * nothing, so a subscriber must attach before the response starts to see every event.
     */
    public Observable<DownloadProgress> downloadFile(Context context, final String downloadUrl, final String saveDir) {
        final Request request = new Request.Builder().url(downloadUrl).build();
        // The call picks up the shared client's timeouts, cache and interceptors. If that client
        // is not built yet, HttpManager.init must already have supplied a config.
        OkHttpClient client = HttpManager.newInstance().getClient(context);
        final PublishSubject<DownloadProgress> publishSubject = PublishSubject.create();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the stream with the IOException, before any progress is
                // emitted.
                publishSubject.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath, getNameFromUrl(downloadUrl));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage of bytes received so far, truncated: 1024 of 4096 bytes
                        // gives 25. When the length is unknown (contentLength -1) or zero, every
                        // event reports 0.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        publishSubject.onNext(new DownloadProgress(progress));
                    }
                    // Completion is signalled only after the whole body is written and flushed.
                    fos.flush();
                    publishSubject.onComplete();
                } catch (Exception e) {
                    // Any error while opening the file, reading or writing ends the stream with
                    // onError instead of onComplete.
                    publishSubject.onError(e);
                } finally {
                    // Both streams are closed whether or not the copy succeeded. Close failures
                    // are swallowed so they cannot add a second terminal signal.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {//do nothing
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {//do nothing
                        }
                    }
                }
            }
        });
        return publishSubject;
    }

    /**
     * 判断下载目录是否存在
     */
    private  String isExistDir(String saveDir){
        FileUtils.isFileExist(saveDir);

        return null;
    }

    private String getNameFromUrl (String url) {
        return null;
    }
}
