/*
 * Holds one face-to-face course card, with every value kept as a String and read through getters.
 */
package com.baijiayun.xydx.bean;

/**
 * 面授课
 */
public class IndexFaceCourseBean {
    private String course_id;
    private String title;
    private String course_cover;
    private String teacher_name;
    private String teacher_avatar;
    private String start_play_date;
    /**
     * sales_num and price are Strings, so format or parse them before doing any arithmetic.
     */
    private String sales_num;
    private String price;
    private String province;
    private String city;
    private String address;

    public String getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public String getStart_play_date() {
        return start_play_date;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Joins the three parts with no separator and treats a null part as empty. For example, a null
     * province with city "A" and address "B" gives "AB", and all three null give "".
     */
    public String getFullAddress() {
        return (province == null ? "" : province) + (city == null ? "" : city) + (address == null ? "" : address);
    }
}
