/*
 * Holds a course's chapters, each ChapterWrapper being a titled group of lessons. As an
 * ExpandableRecyclerAdapter.ParentItem, a chapter can be shown as a parent row with its lessons as
 * children.
 */
package com.baijiayun.module_course.bean;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import java.util.List;

/**
 * 课程章节
 */
public class CourseChapterInfo {
    private List<ChapterWrapper> list;

    public List<ChapterWrapper> getList() {
        return list;
    }

    public static class ChapterWrapper implements ExpandableRecyclerAdapter.ParentItem<CourseChapterItemInfo> {
        private String title;
        private List<CourseChapterItemInfo> child;

        /**
         * Returns the same list as getChild, including null.
         */
        @Override
        public List<CourseChapterItemInfo> getChildList() {
            return child;
        }

        public String getTitle() {
            return title;
        }

        public List<CourseChapterItemInfo> getChild() {
            return child;
        }

    }
}
