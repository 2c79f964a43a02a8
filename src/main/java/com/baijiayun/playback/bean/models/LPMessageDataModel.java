/*
 * A plain holder; width and height give the attached image's size.
 */
package com.baijiayun.playback.bean.models;

/**
 * 聊天消息附带的表情或图片数据
 */
public class LPMessageDataModel {
    public String type;
    public String url;
    public String key;
    public int width;
    public int height;
}
