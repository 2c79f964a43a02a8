/*
 * Holds one page of talks as a list of ListBean entries, read and written through plain getters
 * and setters.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * The big-shot talks (api/app/bigshotsay/index): each audio talk with its cover and video id.
 */
public class BigshotListBean {
    /**
     * Null until it is set or filled. Check for null before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One talk's id, title and cover image, plus the video id used to fetch its play token.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String image;
        /**
         * Kept as a String here, while BigShotTokenBean reads video_id as an int, so converting
         * one is needed before comparing them.
         */
        private String video_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
