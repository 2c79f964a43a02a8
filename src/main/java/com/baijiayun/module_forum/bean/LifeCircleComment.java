/*
 * One page of comments on a post. Only the like count and user_is_comment can be changed after
 * loading.
 */
package com.baijiayun.module_forum.bean;

import java.util.List;

/**
 * 动态评论的一页
 */
public class LifeCircleComment {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment with author, time, text and the name of the person replied to.
     */
    public static class ListBean {
        private int id;
        private int user_id;
        private String name;
        private String avatar;
        private String created_at;
        private String comment;
        private String parent_name;
        private int fabulous_number;
        private int user_is_comment;
        private int is_follow;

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

        public String getCreated_at() {
            return created_at;
        }

        public String getComment() {
            return comment;
        }

        public String getParent_name() {
            return parent_name;
        }

        public int getFabulous_number() {
            return fabulous_number;
        }

        /**
         * Lets the like count shown for a comment be changed locally.
         */
        public void setFabulous_number(int fabulous_number) {
            this.fabulous_number = fabulous_number;
        }

        public int getUser_is_comment() {
            return user_is_comment;
        }

        /**
         * A settable int flag paired with the like count. This class does not interpret its
         * values.
         */
        public void setUser_is_comment(int user_is_comment) {
            this.user_is_comment = user_is_comment;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }
}
