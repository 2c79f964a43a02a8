/*
 * One page of comments. The outer object holds only the list. Each read-only row carries an id,
 * the commenter's name and avatar, the text, and a creation time kept as a string, so any date
 * formatting is left to callers.
 */
package com.baijiayun.module_news.bean;

import java.util.List;

/**
 * 资讯评论的一页
 */
public class NewsCommentBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String user_name;
        private String avatar;
        private String content;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
