/*
 * Downloads one model's file on a background thread, resuming from the bytes already saved by
 * means of an HTTP Range request. It writes through a RandomAccessFile subclass that updates the
 * model's length and speed. Every outcome goes into the shared model's status, with any
 * HttpException kept in error, and the main-thread callbacks turn that status into listener calls.
 * A plain cancel means pause, while calling setCancelled(true) before cancel marks a real cancel
 * whose updates are dropped. URLs in use leave the model's availableCND list and rejoin it
 * afterwards.
 */
package com.baijiayun.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.constant.TaskStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行下载的异步任务
 * 用于下载过程中进度通知
 */
public class DownloadAsyncTask extends AsyncTask<Void, DownloadModel,
        DownloadModel> {

    private DownloadModel model;
    /**
     * Wall-clock start of this run; speed is the bytes written in this run divided by the whole
     * seconds since then.
     */
    private long startTime;
    /**
     * Error passed to onError when the final status is Error; each run first sets it to a generic
     * unknown-error exception.
     */
    private HttpException error;
    private DownloadStateListener listener;
    /**
     * Set through setCancelled before cancel to tell a real cancel from a pause; while it is set,
     * notifyProgress drops every update.
     */
    private boolean cancelled = false;

    public DownloadAsyncTask(DownloadModel model, DownloadStateListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    protected DownloadModel doInBackground(Void... voids) {
        error = new HttpException(new Exception("未知错误"));
        // Cancelled before any network work: a real cancel becomes Cancel, a not-yet-started model
        // becomes Pause, and any other status is kept.
        if (isCancelled()) {
            if (cancelled) {
                model.status = TaskStatus.Cancel;
            } else if (model.status == TaskStatus.New) {
                model.status = TaskStatus.Pause;
            }
            publishProgress(model);
            return model;
        }
        startTime = System.currentTimeMillis();
        long downloadLen = model.downloadLength;
        model.speed = 0;
        Response resp;
        try {
            // Asks for everything from the saved offset on, for example bytes=1048576- after 1
            // MiB; a fresh download sends bytes=0-.
            Request request = new Request.Builder()
                    .url(model.url)
                    .addHeader("RANGE", "bytes=" + downloadLen + "-")
                    .build();
            resp = HttpClientProvider.getClient().newCall(request).execute();
            // Only a fresh download takes the length from the response, and only when it is known,
            // since contentLength() is -1 when the server sends none.
            if (downloadLen == 0 && resp.body() != null && resp.body().contentLength() >= 0) {
                model.totalLength = resp.body().contentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
            model.status = TaskStatus.Error;
            error = new HttpException(1000, e.getMessage());
            publishProgress(model);
            return model;
        } finally {
            // Runs on success and failure alike, so the URL leaves the available list while in
            // use; copyStream puts it back at the tail, which rotates the list.
            model.availableCND.remove(model.url);
        }
        int code = resp.code();
        // Only 403, 404 and 5xx fail here; other codes go on to the range checks below.
        if (code == 403 || code == 404 || code >= 500) {
            model.status = TaskStatus.Error;
            error = new HttpException(code, "服务器内部错误");
            resp.close();
            publishProgress(model);
            return model;
        }
        if (TextUtils.isEmpty(model.targetFolder)) {
            model.status = TaskStatus.Error;
            error = new HttpException(new Exception("文件路径异常"));
            resp.close();
            publishProgress(model);
            return model;
        }
        File folder = new File(model.targetFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (downloadLen > model.totalLength) {
            model.status = TaskStatus.Error;
            error = new HttpException(new Exception("断点文件异常，需要删除后重新下载"));
            resp.close();
            publishProgress(model);
            return model;
        }
        // Already complete: returns Finish without a progress event, so onPostExecute reports it
        // through onFinish.
        if (downloadLen == model.totalLength && downloadLen > 0) {
            model.status = TaskStatus.Finish;
            resp.close();
            return model;
        }
        if (downloadLen > 0 && code == 200) {
            // The range was ignored and the whole file comes, so it is written from the start.
            downloadLen = 0;
            if (resp.body().contentLength() >= 0) {
                model.totalLength = resp.body().contentLength();
            }
        } else if (downloadLen > 0 && code != 206) {
            model.status = TaskStatus.Error;
            error = new HttpException(code, "服务器不支持断点续传");
            resp.close();
            publishProgress(model);
            return model;
        }
        File file = new File(model.targetFolder, model.targetName);
        RandomAccessFile saveFile;
        try {
            saveFile = new ProgressRandomAccessFile(file, "rw", downloadLen);
            saveFile.seek(downloadLen);
        } catch (Exception e) {
            e.printStackTrace();
            model.status = TaskStatus.Error;
            error = new HttpException(e);
            resp.close();
            publishProgress(model);
            return model;
        }
        InputStream inputStream = resp.body().byteStream();
        try {
            model.status = TaskStatus.Downloading;
            listener.saveModel(model);
            copyStream(inputStream, saveFile);
        } catch (Exception e) {
            e.printStackTrace();
            model.speed = 0;
            model.status = TaskStatus.Error;
            // Read or write failures, including a dropped connection, end as Error with code 1001;
            // the bytes written so far stay counted in downloadLength for a later resume.
            error = new HttpException(1001, e.getMessage());
            publishProgress(model);
            return model;
        }
        // A cancel becomes Pause, a file of the full total length becomes Finish, and a file whose
        // length differs from the counted bytes becomes Error. Otherwise, for example when the
        // stream ended short of the total, the status stays Downloading and only progress is
        // reported.
        if (isCancelled()) {
            model.speed = 0;
            model.status = TaskStatus.Pause;
        } else if (file.length() == model.totalLength &&
                model.status == TaskStatus.Downloading) {
            model.speed = 0;
            model.status = TaskStatus.Finish;
        } else if (file.length() != model.downloadLength) {
            model.speed = 0;
            model.status = TaskStatus.Error;
            Log.e("由于不明原因，文件保存有误", model.targetName);
            error = new HttpException(new Exception("由于不明原因，文件保存有误"));
        }
        publishProgress(model);
        return model;
    }

    /**
     * called when task was cancelled
     *
     * @param model
     */
    protected void handleCancelled(DownloadModel model) {
        // Runs on the main thread after a cancel, in place of onPostExecute; the status is forced
        // to Pause, which notifyProgress ignores when setCancelled(true) was used.
        super.onCancelled(model);
        if (model != null) {
            model.status = TaskStatus.Pause;
            notifyProgress(model);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Main-thread dispatch by status: New, Error and Pause are saved before the listener hears of
     * them, Downloading only reports progress, and Finish and Cancel get no call here.
     */
    protected void notifyProgress(DownloadModel... models) {
        if (isCancelled() && cancelled) {
            return;
        }
        super.onProgressUpdate(models);
        if (listener != null) {
            switch (models[0].status) {
                case New:
                    listener.saveModel(models[0]);
                    listener.onProgress(models[0]);
                    break;
                case Downloading:
                    listener.onProgress(models[0]);
                    break;
                case Error:
                    listener.saveModel(models[0]);
                    listener.onError(models[0], error);
                    break;
                case Pause:
                    listener.saveModel(models[0]);
                    listener.onPaused(models[0]);
                    break;
            }
        }
    }

    protected void notifyFinished(DownloadModel result) {
        super.onPostExecute(result);
        if (listener != null) {
            // Reads this task's own model, which doInBackground always returns as the result, and
            // reports only Finish; other final statuses were already sent as progress.
            switch (model.status) {
                case Finish:
                    listener.saveModel(this.model);
                    listener.onFinish(result);
                    break;
            }
        }
    }

    private void copyStream(InputStream input, RandomAccessFile output) throws IOException {
        if (input == null || output == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        int bytesRead = 0;
        // Cancellation is checked after each read of up to 8192 bytes, so a chunk read at that
        // moment is dropped rather than written.
        BufferedInputStream bis = new BufferedInputStream(input, 8192);
        try {
            while (-1 != (bytesRead = bis.read(buffer, 0, buffer.length))) {
                if (isCancelled()) {
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            output.close();
            bis.close();
            input.close();
            // bytesRead stays 0 only if no read returned, so a URL whose first read failed is not
            // put back.
            if (bytesRead > 0 || bytesRead == -1) {
                model.availableCND.addLast(model.url);
            }
        }
    }

    @Override
    protected void onCancelled(DownloadModel result) {
        handleCancelled(result);
    }

    @Override
    protected void onPostExecute(DownloadModel result) {
        notifyFinished(result);
    }

    @Override
    protected void onProgressUpdate(DownloadModel... values) {
        notifyProgress(values);
    }

    private final class ProgressRandomAccessFile extends RandomAccessFile {

        private long position = 0;
        private long bytesWritten = 0;
        private long lastUpdateTime;

        public ProgressRandomAccessFile(File file, String mode, long startPosition) throws FileNotFoundException {
            super(file, mode);
            position = startPosition;
            lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            position += count;
            bytesWritten += count;
            model.downloadLength = position;
            // Whole seconds, raised to 1 during the first second to avoid dividing by zero; for
            // example, 3,000,000 bytes after 2.7 s gives 2 s and 1,500,000 bytes per second.
            long second = (System.currentTimeMillis() - startTime) / 1000;
            if (second == 0) {
                second++;
            }
            model.speed = bytesWritten / second;
            // Throttles publishProgress to one event per 200 ms; writes in between only update the
            // model.
            if (System.currentTimeMillis() - lastUpdateTime >= 200) {
                model.status = TaskStatus.Downloading;
                publishProgress(model);
                lastUpdateTime = System.currentTimeMillis();
            }
        }

    }


}
