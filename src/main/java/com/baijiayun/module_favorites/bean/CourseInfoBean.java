/*
 * Fields for showing a favorited lecture: cover, teacher, address, start date, price and sales
 * count. Only getters exist.
 */
package com.baijiayun.module_favorites.bean;

/**
 * 收藏的讲座
 */
public class CourseInfoBean {
    private String title;
    private String course_cover;
    private String avatar;
    private String teacher_name;
    private String address;
    /**
     * Kept as a string. No date parsing happens in this class.
     */
    private String start_play_date;
    private int price;
    private int sale_nums;

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getAddress() {
        return address;
    }

    public String getStart_play_date() {
        return start_play_date;
    }

    public int getPrice() {
        return price;
    }

    public int getSale_nums() {
        return sale_nums;
    }
}
