/*
 * Holds one course card, with id, title, price, cover, browse count, course type, teacher name and
 * sales count, and makes it Parcelable. price and sales_num are kept as Strings, so they pass
 * through unchanged with no number parsing. The Parcel constructor and writeToParcel must agree on
 * the same eight-field order.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexCourseBean implements Parcelable {
    private int id;
    private String title;
    private String price;
    private String course_cover;
    private int browse_num;
    private int course_type;
    private String teacher_name;
    private String sales_num;

    /**
     * Reads in writeToParcel's order: id, title, price, course_cover, browse_num, course_type,
     * teacher_name, sales_num. A new field must go at the same position in both methods.
     */
    protected IndexCourseBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        price = in.readString();
        course_cover = in.readString();
        browse_num = in.readInt();
        course_type = in.readInt();
        teacher_name = in.readString();
        sales_num = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Creator<IndexCourseBean> CREATOR = new Creator<IndexCourseBean>() {
        @Override
        public IndexCourseBean createFromParcel(Parcel in) {
            return new IndexCourseBean(in);
        }

        @Override
        public IndexCourseBean[] newArray(int size) {
            return new IndexCourseBean[size];
        }
    };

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    /**
     * Leaves every String null and every int 0 until setters run.
     */
    public IndexCourseBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(course_cover);
        dest.writeInt(browse_num);
        dest.writeInt(course_type);
        dest.writeString(teacher_name);
        dest.writeString(sales_num);
    }

    /**
     * 0 means no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
