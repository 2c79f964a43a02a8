package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * One of my circle posts (api/app/life_circle/user/life_circle?page=N&limit=M, a list):
 * type 1 video (video_image its cover), 2 post with pictures (image_path), 3 article (title).
 */
public class DynamicBean {
    private int id;
    private int user_id;
    private int type;
    private String title;
    private String content;
    private String created_at;
    private String video_image;
    private List<String> image_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public List<String> getImage_path() {
        return image_path;
    }

    public void setImage_path(List<String> image_path) {
        this.image_path = image_path;
    }
}
