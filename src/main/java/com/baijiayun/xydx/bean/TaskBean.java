/*
 * Holds a page of tasks as parsed from the response; the list and every item field have setters as
 * well as getters.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * My tasks, a page of them (POST api/app/task/index: type, is_complete, page): each with its
 * dates, progress in percent and task_status (1 not started, 3 under way, 2 over).
 */
public class TaskBean {
    /**
     * Stays null until parsing or setList fills it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One task; TaskInfoListBean reuses this type for the head of a task's detail, where
     * TaskInfoActivity reads its name, dates and progress.
     */
    public static class ListBean {
        private int id;
        private String name;
        /**
         * Kept as raw strings; TaskInfoActivity shows only the text before the first space of
         * each.
         */
        private String start_date;
        private String end_date;
        /**
         * A whole percent; TaskInfoActivity sets it on the ring and shows it with a '%' sign, so
         * 40 reads '40%'.
         */
        private int progress;
        private int task_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }
    }
}
