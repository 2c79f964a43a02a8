/*
 * A plain holder; LPChatMessageParser matches message text against key and name.
 */
package com.baijiayun.playback.bean.models;

/**
 * 聊天表情：key 与名称，url 为图片地址（离线时指向本地文件）
 */
public class LPExpressionModel {
    public String key;
    public String name;
    public String url;
}
