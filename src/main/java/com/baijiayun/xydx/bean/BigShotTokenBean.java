package com.baijiayun.xydx.bean;

/** The play token of a talk's audio (api/app/bigshotsay/video_token/{id}). */
public class BigShotTokenBean {
    private String token;
    private int video_id;

    public String getToken() {
        return token;
    }

    public int getVideo_id() {
        return video_id;
    }
}
