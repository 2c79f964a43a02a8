/*
 * Receives one download run's outcome and progress, plus the store calls that persist models.
 */
package com.baijiayun.download;

import com.baijiahulian.common.networkv2.HttpException;

interface DownloadStateListener extends DownloadModelStore {

    void onError(DownloadModel model, HttpException error);

    void onProgress(DownloadModel model);

    void onPaused(DownloadModel model);

    void onFinish(DownloadModel model);

}
