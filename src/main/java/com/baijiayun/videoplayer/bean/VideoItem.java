/*
 * Gson model of a video's play details. Snake_case keys map through SerializedName, and PlayInfo
 * holds one PlayItem per quality.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 点播视频的播放信息（getPlayUrl 的 data）
 */
public class VideoItem {
    @SerializedName("video_id")
    public long videoId;
    public int duration;
    public String guid;
    /**
     * 5300 (access key deny) 时服务端给出的说明地址
     */
    public String url;
    /**
     * Gson builds this class through its default constructor, so the value 120 stays when the
     * reply omits the key.
     */
    @SerializedName("report_interval")
    public int reportInterval = 120;
    /**
     * Starts non-null, so readers get an empty VideoInfo when the key is absent; an explicit JSON
     * null still replaces it.
     */
    @SerializedName("video_info")
    public VideoInfo videoInfo = new VideoInfo();
    @SerializedName("play_info")
    public PlayInfo playInfo;
    @SerializedName("audio_url")
    public String audioUrl;
    @SerializedName("audio_size")
    public long audioSize;
    public String watermark;

    public static class VideoInfo {
        @SerializedName("partner_id")
        public long partnerId;
        public String title;
    }

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;
        public PlayItem superHD;
        /**
         * Keys that begin with a digit cannot be Java names, so these fields carry the key in
         * SerializedName.
         */
        @SerializedName("720p")
        public PlayItem _720p;
        @SerializedName("1080p")
        public PlayItem _1080p;
        public PlayItem audio;
    }
}
