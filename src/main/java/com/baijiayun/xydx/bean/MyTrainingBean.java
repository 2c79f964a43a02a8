/*
 * Holds one page of the user's offline trainings as a list of ListBean entries, read and written
 * through plain getters and setters.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * My offline trainings, a page of them (api/app/course/myOfflineTraining?page=N): each with its
 * dates and status (1 not started, 2 under way, 3 over).
 */
public class MyTrainingBean {
    /**
     * Null when unset. An empty page can end paging.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One training row.
     */
    public static class ListBean {
        private int id;
        private String title;
        /**
         * start_date and end_date are raw strings and are not parsed or compared here.
         */
        private String start_date;
        private String end_date;
        /**
         * Only 1, 2 and 3 are meaningful. A missing field reads as 0, which matches none of them,
         * so callers need a default case.
         */
        private int status;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
