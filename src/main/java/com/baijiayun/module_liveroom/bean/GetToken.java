/*
 * Read-only answer to a play-token request; with no setters, every field comes from the parsed
 * response. The type value tells callers which other fields apply, for example teacher_code with
 * type 1.
 */
package com.baijiayun.module_liveroom.bean;

/**
 * 课程的播放令牌（api/app/course/getPlayToken）：type 1 直播（老师的参加码），2 点播，3 音频，4 回放
 */
public class GetToken {
    private int type;
    private String video_id;
    private String token;
    private String title;
    private String name;
    private String avatar;
    private String teacher_code;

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

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacher_code() {
        return teacher_code;
    }
}
