/*
 * Holds the filter options from getCourseClassify. classify is a two-level tree of ClassifyBean
 * parents with ClassifyChild children, while sort and screen are flat ClassifyChild lists. Both
 * types implement DropFilter, so the drop-down menus can take any of them.
 */
package com.baijiayun.module_course.bean;

import com.baijiayun.module_course.view.dropdown.DropFilter;
import java.util.List;

/**
 * 课程列表的筛选条件：分类（两级）、排序、筛选
 */
public class CourseClassifyBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<ClassifyBean> classify;
        private List<ClassifyChild> sort;
        private List<ClassifyChild> screen;

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public List<ClassifyChild> getSort() {
            return sort;
        }

        public List<ClassifyChild> getScreen() {
            return screen;
        }

    }

    public static class ClassifyBean implements DropFilter {
        private int id;
        private String title;
        private List<ClassifyChild> child;

        @Override
        public int getType() {
            // Both types return 0, so getType alone does not tell a parent from a leaf.
            return 0;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ClassifyChild> getChild() {
            return child;
        }

        /**
         * Lets the child list be replaced after parsing.
         */
        public void setChild(List<ClassifyChild> child) {
            this.child = child;
        }

    }

    public static class ClassifyChild implements DropFilter {
        private int id;
        private String title;

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public List<ClassifyChild> getChild() {
            // A leaf returns null rather than an empty list, so code walking children through
            // DropFilter must check for null.
            return null;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

    }
}
