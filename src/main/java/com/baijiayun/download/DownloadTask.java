/*
 * The control and query surface of one download. It can start, pause, restart, cancel or delete
 * its files, attach a listener, and report status, speed, sizes and paths. A task carries a video
 * model and a signal model, each with its own file name and path.
 */
package com.baijiayun.download;

import com.baijiayun.download.constant.DownloadType;
import com.baijiayun.download.constant.TaskStatus;

public interface DownloadTask {
    void start();

    void pause();

    void restart();

    void cancel();

    void deleteFiles();

    void setDownloadListener(DownloadListener listener);

    DownloadModel getVideoDownloadInfo();

    DownloadModel getSignalDownloadInfo();

    TaskStatus getTaskStatus();

    long getSpeed();

    /**
     * 0 到 100
     */
    float getProgress();

    long getTotalLength();

    long getDownloadedLength();

    DownloadType getDownloadType();

    String getVideoFileName();

    String getSignalFileName();

    long getVideoDuration();

    String getVideoFilePath();

    String getSignalFilePath();
}
