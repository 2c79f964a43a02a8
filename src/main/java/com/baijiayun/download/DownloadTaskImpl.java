/*
 * Drives a chain of DownloadModels linked by nextModel, downloading one model at a time with a
 * DownloadAsyncTask on the injected executor. Each run reports back through the
 * DownloadStateListener methods: onFinish starts the next model in the chain, onError may retry on
 * another CDN URL, and onProgress or onPaused carry out a pause or start requested in the
 * meantime. status holds the state the user last asked for, while running marks a request whose
 * run has not yet called back. Whole-task totals, speed and status are summed or picked by walking
 * the chain.
 */
package com.baijiayun.download;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.download.constant.FileType;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.util.Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Download Task
 */
class DownloadTaskImpl implements DownloadTask, DownloadStateListener {

    protected DownloadModel model;
    /**
     * Requested task state; the callbacks compare it with the run's outcome to decide whether to
     * pause again or restart.
     */
    protected TaskStatus status;
    protected DownloadAsyncTask asyncTask;
    protected DownloadListener downloadListener;
    protected ExecutorService executor;
    /**
     * True from a start or pause request until the next progress, pause, error or final finish
     * callback; start and pause do nothing while it is set.
     */
    protected boolean running;
    /**
     * Must be set before deleteFiles, saveModel or deleteModel, which call it without a null
     * check.
     */
    protected DownloadModelStore storeListener;

    DownloadTaskImpl(DownloadModel model) {
        this.model = model;
        this.running = false;
        status = model.status;
    }

    public void setStoreListener(DownloadModelStore storeListener) {
        this.storeListener = storeListener;
    }

    @Override
    public void start() {
        DownloadModel model = this.model;
        // Skips finished models, so a fully finished chain returns without any callback.
        while (model != null && model.status == TaskStatus.Finish) {
            model = model.nextModel;
        }
        if (model == null) {
            return;
        }
        // onStarted fires before the guards below, so it also fires when a run is already active.
        status = TaskStatus.Downloading;
        if (downloadListener != null) {
            downloadListener.onStarted(this);
        }
        if (model.status == TaskStatus.Downloading) {
            return;
        }
        if (running) {
            return;
        }
        running = true;
        model.status = TaskStatus.Downloading;
        asyncTask = new DownloadAsyncTask(model, this);
        asyncTask.executeOnExecutor(executor);
    }

    @Override
    public void pause() {
        status = TaskStatus.Pause;
        if (downloadListener != null) {
            downloadListener.onPaused(this);
        }
        DownloadModel model = this.model;
        while (model != null && model.status != TaskStatus.Downloading && model.status != TaskStatus.New) {
            model = model.nextModel;
        }
        if (model == null) {
            return;
        }
        // While a run is active the cancel is deferred: the run's next progress callback clears
        // running and calls pause again, which then cancels. The plain cancel leads to Pause
        // through handleCancelled, and onPaused then resumes if start was called in the meantime.
        if (running) {
            return;
        }
        running = true;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    @Override
    public void restart() {
        // Deletes the files and the stored model first, then resets every model in the chain to
        // New with no bytes, so start begins again from the head.
        deleteFiles();
        DownloadModel model = this.model;
        while (model != null) {
            model.status = TaskStatus.New;
            model.downloadLength = 0;
            model = model.nextModel;
        }
        start();
    }

    @Override
    public void cancel() {
        if (asyncTask == null) {
            return;
        }
        // The flag makes the cancelled run report nothing, unlike the plain cancel used by pause.
        asyncTask.setCancelled(true);
        asyncTask.cancel(true);
    }

    @Override
    public void deleteFiles() {
        DownloadModel model = this.model;
        while (model != null) {
            if (model.status == TaskStatus.Downloading || model.status == TaskStatus.New) {
                cancel();
            }
            if (TextUtils.isEmpty(model.targetFolder) || TextUtils.isEmpty(model.targetName)) {
                model = model.nextModel;
                continue;
            }
            File tempFile = new File(model.targetFolder, model.targetName);
            deleteFile(tempFile.getAbsolutePath());
            model = model.nextModel;
        }
        storeListener.deleteModel(this.model);
        if (downloadListener != null) {
            downloadListener.onDeleted(this);
        }
    }

    boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            // Renames the file to its path with the current milliseconds appended, then deletes
            // the renamed file; if the rename fails, delete finds nothing and the result is false.
            File delFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(delFile);
            return delFile.delete();
        } else {
            return false;
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public DownloadModel getVideoDownloadInfo() {
        // Returns the first video or audio model, or the head when the chain has none; the signal
        // lookup below falls back to the head the same way.
        DownloadModel model = this.model;
        while (model != null) {
            if (isVideoOrAudio(model)) {
                return model;
            }
            model = model.nextModel;
        }
        return this.model;
    }

    @Override
    public DownloadModel getSignalDownloadInfo() {
        DownloadModel downloadModel = this.model;
        while (downloadModel != null) {
            if (downloadModel.fileType == FileType.Signal) {
                return downloadModel;
            }
            downloadModel = downloadModel.nextModel;
        }
        return this.model;
    }

    @Override
    public TaskStatus getTaskStatus() {
        // Reports the first unfinished model's status, so a chain reads Finish only when every
        // model has finished.
        DownloadModel model = this.model;
        while (model != null) {
            if (model.status != TaskStatus.Finish) {
                return model.status;
            }
            model = model.nextModel;
        }
        return TaskStatus.Finish;
    }

    @Override
    public long getSpeed() {
        DownloadModel model = this.model;
        while (model != null) {
            if (model.speed != 0) {
                return model.speed;
            }
            model = model.nextModel;
        }
        return 0;
    }

    @Override
    public float getProgress() {
        long totalLength = getTotalLength();
        if (totalLength == 0) {
            return 0;
        }
        // Long division happens before the float conversion, giving whole percents: 1,999 of 4,000
        // bytes yields 199,900 / 4,000 = 49, not 49.975.
        return getDownloadedLength() * 100 / totalLength;
    }

    @Override
    public long getTotalLength() {
        long totalLength = 0;
        DownloadModel model = this.model;
        while (model != null) {
            totalLength += model.totalLength;
            model = model.nextModel;
        }
        return totalLength;
    }

    @Override
    public long getDownloadedLength() {
        long downloadLength = 0;
        DownloadModel model = this.model;
        while (model != null) {
            downloadLength += model.downloadLength;
            model = model.nextModel;
        }
        return downloadLength;
    }

    @Override
    public DownloadType getDownloadType() {
        if (model.nextModel == null) {
            return DownloadType.Video;
        } else {
            return DownloadType.Playback;
        }
    }

    @Override
    public String getVideoFileName() {
        DownloadModel model = this.model;
        while (model != null) {
            if (isVideoOrAudio(model)) {
                return model.targetName;
            }
            model = model.nextModel;
        }
        return "";
    }

    @Override
    public String getSignalFileName() {
        DownloadModel model = this.model;
        while (model != null) {
            if (model.fileType == FileType.Signal) {
                return model.targetName;
            }
            model = model.nextModel;
        }
        return "";
    }

    @Override
    public long getVideoDuration() {
        DownloadModel model = this.model;
        while (model != null) {
            if (isVideoOrAudio(model)) {
                return model.videoDuration;
            }
            model = model.nextModel;
        }
        return 0;
    }

    @Override
    public String getVideoFilePath() {
        // Plain concatenation, so the path contains a separator only if targetFolder ends with
        // one; with no video or audio model the name part is empty.
        return model.targetFolder + getVideoFileName();
    }

    @Override
    public String getSignalFilePath() {
        String targetName = getSignalFileName();
        if (TextUtils.isEmpty(targetName)) {
            throw new NullPointerException("点播下载没有信令文件");
        }
        return model.targetFolder + targetName;
    }

    @Override
    public void saveModel(DownloadModel model) {
        // Always stores the head model, whichever model of the chain reported.
        storeListener.saveModel(this.model);
    }

    @Override
    public void deleteModel(DownloadModel model) {
        storeListener.deleteModel(model);
    }

    @Override
    public void onProgress(DownloadModel model) {
        if (downloadListener != null) {
            downloadListener.onProgress(this);
        }
        // Clearing running lets a pause requested during the run take effect now.
        running = false;
        if (status == TaskStatus.Pause) {
            pause();
        } else {
            status = TaskStatus.Downloading;
        }
    }

    @Override
    public void onError(DownloadModel model, HttpException error) {
        running = false;
        // Retries at once on the first remaining CDN URL unless the code is -1 or 403, the model
        // has no playItem, or no URL is left; start then picks the first unfinished model again.
        if (error.getCode() != -1 && error.getCode() != 403 && model.playItem != null && model.availableCND.size() > 0) {
            model.url = model.availableCND.getFirst();
            start();
            return;
        }
        status = TaskStatus.Error;
        if (downloadListener != null) {
            downloadListener.onError(this, error);
        }
        // After a final failure the URL list is refilled, with the current URL for signal and
        // audio models and every decoded CDN URL of the playItem otherwise. The URL goes back to
        // the first CDN entry so that a later start begins there.
        if (model.fileType == FileType.Signal || model.fileType == FileType.Audio) {
            model.availableCND.add(model.url);
        } else if (model.playItem != null) {
            for (CDNInfo cdnInfo : model.playItem.cdnList) {
                model.availableCND.add(Utils.decodeUrl((cdnInfo.enc_url)));
            }
        }
        if (model.playItem != null) {
            if (model.fileType == FileType.Audio) {
                model.url = model.playItem.cdnList[0].url;
            } else {
                model.url = Utils.decodeUrl(model.playItem.cdnList[0].enc_url);
            }
        }
    }

    @Override
    public void onPaused(DownloadModel model) {
        if (downloadListener != null) {
            downloadListener.onPaused(this);
        }
        running = false;
        if (status == TaskStatus.Downloading) {
            start();
        } else {
            status = TaskStatus.Pause;
        }
    }

    @Override
    public void onFinish(DownloadModel model) {
        DownloadModel nextModel = model.nextModel;
        // The next model's run is started directly, so running stays true until the whole chain
        // has finished.
        if (nextModel != null) {
            asyncTask = new DownloadAsyncTask(nextModel,
                    this);
            asyncTask.executeOnExecutor(executor);
        } else {
            status = TaskStatus.Finish;
            if (downloadListener != null) {
                downloadListener.onFinish(this);
            }
            running = false;
        }
    }

    void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    private boolean isVideoOrAudio(DownloadModel model) {
        return model.fileType == FileType.Video || model.fileType == FileType.Audio;
    }
}
