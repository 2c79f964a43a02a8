/*
 * Response wrapper for a follow or fan list. The outer object holds only the list. Each entry
 * carries a user's id, name, avatar, intro text and follow status.
 */
package com.baijiayun.module_liveroom.bean;

import java.util.List;

/**
 * 关注或粉丝列表（api/app/myCourse/userLike）
 */
public class FansListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String avatar;
        private String teacher_info;
        /**
         * 0 自己（不显示按钮），1 未关注，2 已关注，3 相互关注
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeacher_info() {
            return teacher_info;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter in the entry, so a row's follow status can be changed in place without
         * reparsing the list.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
