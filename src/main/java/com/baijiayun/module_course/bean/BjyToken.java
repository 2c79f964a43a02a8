/*
 * Holds the playback credentials returned by getPlayToken: play type, video or room id and token,
 * plus title and student code. It has only getters, so its values come from parsing the response.
 */
package com.baijiayun.module_course.bean;

/**
 * 章节播放的凭证：类型（1 直播 2 点播 3 音频 4 回放）、视频或房间 id、token
 */
public class BjyToken {
    private int type;
    private String video_id;
    private String token;
    private String title;
    private String student_code;

    public int getType() {
        return type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getStudent_code() {
        return student_code;
    }
}
