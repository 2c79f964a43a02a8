/*
 * Wraps a list of CourseItemListBean so it can travel as one Parcelable, written generically and
 * read back with the bean class's loader.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseItemList implements Parcelable {

    private List<CourseItemListBean> list;

    public List<CourseItemListBean> getList() {
        return list;
    }

    public void setList(List<CourseItemListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element through Parcel.writeValue, so every element must be a type
        // Parcel can write, such as a Parcelable.
        dest.writeList(this.list);
    }

    public CourseItemList() {
    }

    protected CourseItemList(Parcel in) {
        // The list is filled in place into a fresh ArrayList, so it is never null after
        // unparceling; a list written as null comes back empty.
        this.list = new ArrayList<>();
        in.readList(this.list, CourseItemListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CourseItemList> CREATOR = new Parcelable.Creator<CourseItemList>() {
        @Override
        public CourseItemList createFromParcel(Parcel source) {
            return new CourseItemList(source);
        }

        @Override
        public CourseItemList[] newArray(int size) {
            return new CourseItemList[size];
        }
    };
}
