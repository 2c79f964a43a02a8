/*
 * A face-to-face course entry (id, title, cover, teacher, price) that can be sent through a
 * Parcel. The constructor and writeToParcel must stay mirror images of each other.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的面授课
 */
public class MyFaceCourseBean implements Parcelable {
    private String id;
    private String title;
    private String cover;
    private String teacher;
    private int price;

    public MyFaceCourseBean() {
    }

    /**
     * Reads four strings and then one int, in the same order writeToParcel writes them. Adding a
     * field means adding it at the same place on both sides. Otherwise later fields are read from
     * the wrong bytes.
     */
    protected MyFaceCourseBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        teacher = in.readString();
        price = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(teacher);
        dest.writeInt(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the CREATOR that Android looks up to unparcel single beans and arrays.
     */
    public static final Creator<MyFaceCourseBean> CREATOR = new Creator<MyFaceCourseBean>() {
        @Override
        public MyFaceCourseBean createFromParcel(Parcel in) {
            return new MyFaceCourseBean(in);
        }

        @Override
        public MyFaceCourseBean[] newArray(int size) {
            return new MyFaceCourseBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacher() {
        return teacher;
    }

    /**
     * Price is a plain int with no unit conversion here. It reads 0 when it was never set.
     */
    public int getPrice() {
        return price;
    }
}
