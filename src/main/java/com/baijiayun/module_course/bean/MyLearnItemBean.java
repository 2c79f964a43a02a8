/*
 * A plain holder for one learning-list entry: course id and type, text, cover, sales and price
 * numbers, a start value, address, teacher name and avatar, and two chapter counts. It is neither
 * Parcelable nor Serializable, and its accessors do no validation or conversion.
 */
package com.baijiayun.module_course.bean;

public class MyLearnItemBean {

    private int id;
    private int course_type;
    private String title;
    private String subtitle;
    private String course_cover;
    /**
     * A single sales count, unlike CourseInfoData, which keeps real and base sales in separate
     * fields.
     */
    private int sale_sum;
    /**
     * No unit is stated for this price; CourseInfoData's field of the same name is in fen, but
     * nothing ties the two together.
     */
    private int price;
    private int start_play_date;
    private String address;
    private String avatar;
    private String teacher_name;
    /**
     * chapter_count and for_chapter_count are separate ints with no relation enforced between
     * them. Anything derived from them, such as a ratio, is left to callers, who need to handle a
     * chapter_count of zero before dividing.
     */
    private int chapter_count;
    private int for_chapter_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getStart_play_date() {
        return start_play_date;
    }

    public void setStart_play_date(int start_play_date) {
        this.start_play_date = start_play_date;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public int getFor_chapter_count() {
        return for_chapter_count;
    }

    public void setFor_chapter_count(int for_chapter_count) {
        this.for_chapter_count = for_chapter_count;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public int getSale_sum() {
        return sale_sum;
    }

    public void setSale_sum(int sale_sum) {
        this.sale_sum = sale_sum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
