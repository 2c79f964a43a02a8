/*
 * A lecturer's id and name, made Parcelable so they can be passed between Android components.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 讲师
 */
public class TeacherBean implements Parcelable {
    private String id;
    private String name;

    public TeacherBean() {
    }

    /**
     * Must read id before name, because writeToParcel writes them in that order.
     */
    protected TeacherBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the CREATOR that Parcelable requires for rebuilding a TeacherBean or a TeacherBean[]
     * from a Parcel.
     */
    public static final Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
        @Override
        public TeacherBean createFromParcel(Parcel in) {
            return new TeacherBean(in);
        }

        @Override
        public TeacherBean[] newArray(int size) {
            return new TeacherBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
