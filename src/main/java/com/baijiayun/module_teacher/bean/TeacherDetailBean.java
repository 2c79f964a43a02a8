/*
 * Holds one teacher detail reply: a single profile object plus the list of that teacher's course
 * entries. The presenter passes it whole to the view, and either field stays null until it is set.
 */
package com.baijiayun.module_teacher.bean;

import java.util.List;

public class TeacherDetailBean {

    private BigShotListBean big_shot_list;
    private List<CourseDataBean> course_data;

    public BigShotListBean getBig_shot_list() {
        return big_shot_list;
    }

    public void setBig_shot_list(BigShotListBean big_shot_list) {
        this.big_shot_list = big_shot_list;
    }

    public List<CourseDataBean> getCourse_data() {
        return course_data;
    }

    public void setCourse_data(List<CourseDataBean> course_data) {
        this.course_data = course_data;
    }
}
