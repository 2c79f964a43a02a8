/*
 * A callback that receives a list of download tasks through getDownVideo.
 */
package com.baijiayun.common_down.call;

import com.baijiayun.download.DownloadTask;

import java.util.List;

public interface DownVideoCall {
    void getDownVideo(List<DownloadTask> tasks);
}
