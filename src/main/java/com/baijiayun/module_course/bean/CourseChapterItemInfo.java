/*
 * One lesson inside a chapter, read-only once parsed. It holds id and title, course type and play
 * type as int codes, and start and end play times kept as strings.
 */
package com.baijiayun.module_course.bean;

/**
 * 章节里的一节课
 */
public class CourseChapterItemInfo {
    private String id;
    private String periods_title;
    private int course_type;
    private int play_type;
    private String start_play;
    private String end_play;

    public String getId() {
        return id;
    }

    public String getPeriods_title() {
        return periods_title;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getPlay_type() {
        return play_type;
    }

    public String getStart_play() {
        return start_play;
    }

    public String getEnd_play() {
        return end_play;
    }
}
