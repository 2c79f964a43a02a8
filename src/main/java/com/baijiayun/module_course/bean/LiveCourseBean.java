/*
 * A plain holder for a live course listing: a list of ListBean entries plus a separate list of
 * strings, with no parceling and no logic beyond accessors. Each ListBean describes one scheduled
 * entry, and isPublicClass is its only derived value.
 */
package com.baijiayun.module_course.bean;

import java.util.List;

public class LiveCourseBean {

    private List<ListBean> list;
    /**
     * Nothing here links an entry in timeList to an entry in list, so their lengths and order
     * depend entirely on whoever fills them.
     */
    private List<String> timeList;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    /**
     * A static nested class, so entries can be created without an enclosing LiveCourseBean.
     */
    public static class ListBean {

        /**
         * title : ,发wqds1ds
         * course_chapter_id : 12
         * start_play : 1578579411
         * end_play : 1578579411
         */

        private String title;
        private String course_cover;
        private int course_chapter_id;
        /**
         * start_play and end_play are ints, so they cannot hold values above 2147483647.
         */
        private int start_play;
        private int end_play;
        private String name;
        private int course_type;
        private int shop_id;
        private String teacher_name;

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCourse_chapter_id() {
            return course_chapter_id;
        }

        public void setCourse_chapter_id(int course_chapter_id) {
            this.course_chapter_id = course_chapter_id;
        }

        public int getStart_play() {
            return start_play;
        }

        public void setStart_play(int start_play) {
            this.start_play = start_play;
        }

        public int getEnd_play() {
            return end_play;
        }

        public void setEnd_play(int end_play) {
            this.end_play = end_play;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public String getCourse_cover() {
            return course_cover;
        }

        public void setCourse_cover(String course_cover) {
            this.course_cover = course_cover;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * True only when course_type equals 4; any other value gives false, including the default
         * 0 of an entry whose type was never set. It reads through the getter, so a subclass that
         * overrides getCourse_type changes the result.
         */
        public boolean isPublicClass() {
            return getCourse_type() == 4;
        }
    }
}
