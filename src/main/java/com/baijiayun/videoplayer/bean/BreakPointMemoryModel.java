/*
 * One saved-progress record in the list that BreakPointMemory serializes with Gson and looks up by
 * video id.
 */
package com.baijiayun.videoplayer.bean;

public class BreakPointMemoryModel {

    public long videoId;
    /**
     * Position counted from the start of the video.
     */
    public int pos;//存储的位置，从开头记起
    public int duration;//视频长度

    public BreakPointMemoryModel(long videoId, int pos, int duration) {
        this.videoId = videoId;
        this.pos = pos;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "BreakPointMemoryModel{" +
                "videoId=" + videoId +
                ", pos=" + pos +
                ", duration=" + duration +
                '}';
    }

    /**
     * Matches either a Long equal to videoId or another model with the same videoId; pos and
     * duration are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Long) {
            return this.videoId == (Long) o;
        }
        if (o instanceof BreakPointMemoryModel) {
            return this.videoId == ((BreakPointMemoryModel) o).videoId;
        }
        return false;
    }
}
