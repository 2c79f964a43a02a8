/*
 * All three public entry points funnel into upload, which runs one multipart POST on a fresh
 * thread and blocks the caller until it finishes. It returns the server's url string or throws
 * IllegalStateException. The list version uploads paths one at a time in input order.
 */
package com.baijiayun.module_common.common.oss;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.api.CommonHttpService;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * 文件上传：把本地文件交给后台的上传接口保存，返回可访问的地址。
 * 调用是同步的（等上传结束才返回），上传本身在后台线程里进行。
 */
public class OssService {
    public String syncPutImage(String path) {
        return upload(path);
    }

    /**
     * Results keep input order; if any upload throws, the exception propagates and no list is
     * returned.
     */
    public List<String> syncPutImage(List<String> paths) {
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add(upload(path));
        }
        return urls;
    }

    public String multipartUpload(String path) {
        return upload(path);
    }

    /**
     * Wraps the request in a FutureTask so get() hands back either its result or the exception it
     * threw, after the worker thread ends.
     */
    private String upload(final String path) {
        try {
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    File file = new File(path);
                    // The content type is guessed from the file name's extension, e.g. photo.png
                    // gives image/png; an unknown extension gives null and falls back to
                    // application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
                    // Sends the file under form field "file" with its own name; execute() runs the
                    // call synchronously on the worker thread.
                    Response<HttpResult<JsonObject>> response = HttpManager.newInstance().getService(CommonHttpService.class)
                            .upload(MultipartBody.Part.createFormData("file", file.getName(), body)).execute();
                    HttpResult<JsonObject> result = response.body();
                    // A missing response body or a missing data object both count as a failed
                    // upload.
                    if (result == null || result.getData() == null) {
                        throw new IllegalStateException("上传失败");
                    }
                    // The returned address is read from the url member of the data object.
                    return result.getData().get("url").getAsString();
                }
            });
            new Thread(task, "upload").start();
            return task.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting to an unchecked exception, so code
            // further up can still see the interrupt.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("上传失败", e);
        } catch (ExecutionException e) {
            // Failures inside call() arrive wrapped in ExecutionException; the cause's message is
            // appended to the new message and the cause itself is kept.
            throw new IllegalStateException("上传失败：" + e.getCause().getMessage(), e.getCause());
        }
    }
}
