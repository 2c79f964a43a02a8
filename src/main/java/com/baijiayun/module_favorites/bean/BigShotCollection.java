/*
 * A page of favorited "big shot" videos. Each entry has an id, title, author and video id.
 */
package com.baijiayun.module_favorites.bean;

import java.util.List;

/**
 * 收藏的大咖说
 */
public class BigShotCollection {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One favorited video. It has only getters, so its fields read null or 0 until filled.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String author;
        private String video_id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
