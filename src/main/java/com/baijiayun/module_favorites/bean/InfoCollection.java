/*
 * A page of favorited news items.
 */
package com.baijiayun.module_favorites.bean;

import java.util.List;

/**
 * 收藏的资讯
 */
public class InfoCollection {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One news item with title, body, picture, click count and comment count. Only getters exist,
     * so missing values read null or 0.
     */
    public static class ListBean {
        private int id;
        private String information_title;
        private String content;
        private String picture;
        private int click_rate;
        private int comment_num;

        public int getId() {
            return id;
        }

        public String getInformation_title() {
            return information_title;
        }

        public String getContent() {
            return content;
        }

        public String getPicture() {
            return picture;
        }

        public int getClick_rate() {
            return click_rate;
        }

        public int getComment_num() {
            return comment_num;
        }
    }
}
