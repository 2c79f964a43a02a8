/*
 * Holds one page of the user's courses as a list of ListBean entries, read and written through
 * plain setters and getters.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * My courses, a page of them (api/app/user/course?page=N): each with its cover, teacher,
 * progress in percent and kind (type 1 chosen by the user, else set for the post).
 */
public class MyCourseBean {
    /**
     * Null when unset, and possibly empty on the last page. A caller paging with page=N can stop
     * when it gets back no entries.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One course row. Its id is an int, so it reads as 0 when absent.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String teacher_name;
        /**
         * An int percent, so 45 means 45% and can feed a progress bar of max 100 directly.
         */
        private int progress;
        /**
         * Any value other than 1 counts as set for the post, including 0 when the field is
         * missing.
         */
        private int type;
        /**
         * The cover image as given; it may be null.
         */
        private String image;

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

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
