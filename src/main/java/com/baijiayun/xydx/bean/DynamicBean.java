/*
 * Holds one post of the user's feed as read from the response, through getters only.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * 我的动态（type 1 视频 2 图文 3 文章）
 */
public class DynamicBean {
    private int id;
    private int user_id;
    /**
     * The type decides which fields matter: image_path for picture posts, video_image for video
     * posts.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Null when the post has no pictures.
     */
    private List<String> image_path;
    private String video_image;
    /**
     * A raw date string, not parsed here.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImage_path() {
        return image_path;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
