/*
 * A page of favorited courses. Each course has its teachers as a nested list.
 */
package com.baijiayun.module_favorites.bean;

import java.util.List;

/**
 * 收藏的课程
 */
public class CourseCollection {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One favorited course, with its price and page_view as ints.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String cover;
        private int price;
        private int page_view;
        /**
         * Holds only teacher names. This nested TeacherBean is a separate type from the one in
         * module_course.
         */
        private List<TeacherBean> teacher;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getPrice() {
            return price;
        }

        public int getPage_view() {
            return page_view;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        /**
         * Each teacher entry carries only a name.
         */
        public static class TeacherBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
