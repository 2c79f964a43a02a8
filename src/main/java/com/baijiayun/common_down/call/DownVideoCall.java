package com.baijiayun.common_down.call;

import com.baijiayun.download.DownloadTask;

import java.util.List;

/**
 * 查询下载视频的回调
 */
public interface DownVideoCall {
    void getDownVideo(List<DownloadTask> tasks);
}
