package com.baijiayun.common_down.call;

/**
 * 删除下载视频的回调
 */
public interface VideoDeleteCall {
    void isAllDeleteVideo(boolean success);
}
