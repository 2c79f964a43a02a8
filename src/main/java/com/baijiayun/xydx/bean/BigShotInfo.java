package com.baijiayun.xydx.bean;

/**
 * One big-shot talk (api/app/bigshotsay/detail/{id}). is_user_big_shot_say: 1 collected by the user,
 * 2 not collected (0: not logged in, no collect button).
 */
public class BigShotInfo {
    private int id;
    private String title;
    private String image;
    private String video_id;
    private int is_user_big_shot_say;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideo_id() {
        return video_id;
    }

    public int getIs_user_big_shot_say() {
        return is_user_big_shot_say;
    }
}
