/*
 * A favorited life-circle post with author info, its type-specific media, like and collect state,
 * and a preview of its comments. Only the like and collect fields have setters, so a held instance
 * can be updated in place after a toggle without a new fetch.
 */
package com.baijiayun.module_favorites.bean;

import java.util.List;

/**
 * 收藏的生活圈动态（type 1 视频 2 图文 3 文章）
 */
public class CIrcleCollection {
    private int id;
    private int user_id;
    private String name;
    private String avatar;
    private int type;
    private String title;
    private String content;
    /**
     * Image URLs for image-and-text posts. The list may be null when the post has none.
     */
    private List<String> image_path;
    /**
     * Video path and cover, used when the post is a video.
     */
    private String video_path;
    private String video_image;
    /**
     * An int flag paired with fabulous_number. Callers change both together through the setters
     * below.
     */
    private int is_fabulous;
    private int fabulous_number;
    /**
     * An int flag paired with collection_number. The two are updated together.
     */
    private int is_collection;
    private int collection_number;
    /**
     * Preview comments. Each one names its writer and, for replies, the parent commenter.
     */
    private List<CommentDataBean> comment_data;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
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

    public String getVideo_path() {
        return video_path;
    }

    public String getVideo_image() {
        return video_image;
    }

    public int getIs_fabulous() {
        return is_fabulous;
    }

    public void setIs_fabulous(int is_fabulous) {
        this.is_fabulous = is_fabulous;
    }

    public int getFabulous_number() {
        return fabulous_number;
    }

    public void setFabulous_number(int fabulous_number) {
        this.fabulous_number = fabulous_number;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getCollection_number() {
        return collection_number;
    }

    public void setCollection_number(int collection_number) {
        this.collection_number = collection_number;
    }

    public List<CommentDataBean> getComment_data() {
        return comment_data;
    }

    /**
     * One preview comment. parent_name is the name of the person being replied to.
     */
    public static class CommentDataBean {
        private String name;
        private String parent_name;
        private String comment;

        public String getName() {
            return name;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getComment() {
            return comment;
        }
    }
}
