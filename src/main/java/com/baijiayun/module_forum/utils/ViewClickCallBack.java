/*
 * Receives the amount text RewardPopwindow produces from a preset button or typed input.
 */
package com.baijiayun.module_forum.utils;

public interface ViewClickCallBack {
    void onclick(String money);
}
