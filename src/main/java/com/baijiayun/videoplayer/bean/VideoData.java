/*
 * Reply wrapper holding a status code, message text and the video item.
 */
package com.baijiayun.videoplayer.bean;

public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
