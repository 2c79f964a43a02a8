package com.baijiayun.xydx.bean;

/**
 * The splash page (api/app/home/startPage): its picture, what a tap opens (type 0 nothing, 1 the
 * h5 link, else the course) and that link or course.
 */
public class StartPageBean {
    private String start_page;
    private int type;
    private String link;
    private int course_id;

    public String getStart_page() {
        return start_page;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public int getCourse_id() {
        return course_id;
    }
}
