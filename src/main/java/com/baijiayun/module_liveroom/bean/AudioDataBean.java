/*
 * Read-only holder for one lesson; all four values, including the course type and the collect
 * flag, stay strings, so callers compare text rather than numbers.
 */
package com.baijiayun.module_liveroom.bean;

/**
 * 课程详情页点播放时网页传来的课时（playVideoAction）：course_type 2 视频，3 音频
 */
public class AudioDataBean {
    private String video_id;
    private String course_type;
    private String cover;
    private String is_collect;

    public String getVideo_id() {
        return video_id;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCover() {
        return cover;
    }

    public String getIs_collect() {
        return is_collect;
    }
}
