/*
 * Holds the parsed response for one offline lesson's sign-in. All of its data sits in a single
 * ListBean under list, read and written through plain getters and setters.
 */
package com.baijiayun.xydx.bean;

/**
 * The offline lesson to sign in to (api/app/attendanceCourse/id={id}): under "list" the
 * course and chapter, their ids for the sign-in call, whether the user has signed (is_sign 0 not yet),
 * or code 201 and msg when there is no such lesson.
 */
public class AttendCourseBeaan {
    /**
     * Stays null until it is set or filled from a response that carries list.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The status code and message live in the same object as the lesson fields. So one
         * ListBean carries either a lesson or the reason there is none, and code should be checked
         * before the other fields are trusted.
         */
        private int code;
        private String msg;
        /**
         * Both ids are ints, so each reads as 0 when the response leaves it out.
         */
        private int basis_id;
        private int chapter_id;
        /**
         * The cover and the titles are kept as given and may be null when absent.
         */
        private String cover;
        private String basis_title;
        private String chapter_title;
        /**
         * The date is kept as the raw string from the response and is not parsed here.
         */
        private String start_date;
        private String teacher;
        /**
         * An absent field defaults to 0, which is the same as not yet signed.
         */
        private int is_sign;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getBasis_id() {
            return basis_id;
        }

        public void setBasis_id(int basis_id) {
            this.basis_id = basis_id;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBasis_title() {
            return basis_title;
        }

        public void setBasis_title(String basis_title) {
            this.basis_title = basis_title;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public void setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }
    }
}
