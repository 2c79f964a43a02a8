/*
 * Persists or removes download models for the task that owns them.
 */
package com.baijiayun.download;

interface DownloadModelStore {

    void saveModel(DownloadModel model);

    void deleteModel(DownloadModel model);

}
