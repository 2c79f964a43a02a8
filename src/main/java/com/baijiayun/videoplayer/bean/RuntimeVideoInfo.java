/*
 * Mutable BJYVideoInfo filled through setters. Each getter returns the stored value unchanged, so
 * before its setter is called a field reads as 0 or null. The path field is extra to the interface
 * and holds a local video path.
 */
package com.baijiayun.videoplayer.bean;

import android.support.annotation.Nullable;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

/**
 * 运行时视频信息
 */
public class RuntimeVideoInfo implements BJYVideoInfo {

    private long videoId;
    private int duration;
    private VideoDefinition definition;
    private String path;
    private String title;
    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getSupportedDefinitionList.
     */
    private List<VideoDefinition> definitions;
    public void setVideoId(long videoId) {
        this.videoId = videoId;

    }

    public void setDuration(int duration) {
        this.duration = duration;

    }

    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;

    }

    public String getPath() {
        return path;
    }

    /**
     * 设置本地视频路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置支持的清晰度列表
     */
    public void setDefinitions(List<VideoDefinition> definitions) {
        this.definitions = definitions;
    }

    /**
     * 设置视频title
     */
    public void setVideoTitle(String title) {
        this.title = title;

    }

    @Override
    public long getVideoId() {
        return videoId;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public VideoDefinition getDefinition() {
        return definition;
    }

    @Override
    @Nullable
    public List<VideoDefinition> getSupportedDefinitionList() {
        return definitions;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }
}
