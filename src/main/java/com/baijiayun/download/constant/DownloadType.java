package com.baijiayun.download.constant;

/**
 * Video: 点播（一个文件）；Playback: 回放（视频加信令包）
 */
public enum DownloadType {
    Video, Playback
}
