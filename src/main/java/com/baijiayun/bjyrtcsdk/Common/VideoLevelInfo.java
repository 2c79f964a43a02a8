/*
 * Plain holder for one named video level: frame size, start, minimum and maximum bitrate, a
 * frame-rate cap and an audio bitrate cap. All fields are public and mutable.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class VideoLevelInfo {
    public String name;
    public int width;
    public int height;
    public int startBitrate;
    public int minBitrate;
    public int maxBitrate;
    public int maxFramerate;
    public int maxAudioBitrate;

    /**
     * The parameter order differs from the assignment order: maxAudioBitrate is passed last, so
     * keep call sites positional.
     */
    public VideoLevelInfo(String name, int width, int height, int startBitrate, int minBitrate, int maxBitrate, int maxFramerate, int maxAudioBitrate) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.maxAudioBitrate = maxAudioBitrate;
        this.startBitrate = startBitrate;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.maxFramerate = maxFramerate;
    }
}
