/*
 * Read-only description of a video: id, duration, current definition, supported definitions
 * (nullable) and title.
 */
package com.baijiayun.videoplayer.bean;

import android.support.annotation.Nullable;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

public interface BJYVideoInfo {


    long getVideoId();

    int getDuration();

    VideoDefinition getDefinition();

    @Nullable
    List<VideoDefinition> getSupportedDefinitionList();

    String getVideoTitle();

}
