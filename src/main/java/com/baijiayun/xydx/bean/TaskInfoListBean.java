package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * A task's detail (api/app/task/index/id={id}): the task (name, dates, progress in percent, content)
 * and what it asks of the user, each item with its kind (1 course, 2 offline training, 3 exam,
 * 4 questionnaire), the id of the course it names, and whether the user has done it.
 */
public class TaskInfoListBean {
    private TaskBean.ListBean info;
    private String content;
    private List<ListBean> list;

    public TaskBean.ListBean getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private String title;
        private int course_id;
        private int is_complete;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getIs_complete() {
            return is_complete;
        }
    }
}
