/*
 * One progress event emitted by DownLoadManager, built from a percentage.
 */
package com.baijiayun.basic.libwapper.downloader;

class DownloadProgress {
    public DownloadProgress(int progress){
    }
}
