/*
 * A class-selection column, with id and title, that can travel between Android components as a
 * Parcelable.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选班的栏目
 */
public class CourseSelectClassData implements Parcelable {
    private String id;
    private String title;

    public CourseSelectClassData() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: id, then title. If either
     * side is reordered, the two values swap.
     */
    protected CourseSelectClassData(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel. Parcelable
     * classes must declare it with exactly this name.
     */
    public static final Creator<CourseSelectClassData> CREATOR = new Creator<CourseSelectClassData>() {
        @Override
        public CourseSelectClassData createFromParcel(Parcel in) {
            return new CourseSelectClassData(in);
        }

        @Override
        public CourseSelectClassData[] newArray(int size) {
            return new CourseSelectClassData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
