/*
 * Carries a list of MyFaceCourseBean through a Parcel, reading it back with
 * MyFaceCourseBean.CREATOR to mirror writeTypedList.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFaceCourseListBean implements Parcelable {
    private List<MyFaceCourseBean> list;

    public MyFaceCourseListBean() {
    }

    protected MyFaceCourseListBean(Parcel in) {
        // A list written as null reads back as null, so getList can return null as well as an
        // empty list.
        list = in.createTypedArrayList(MyFaceCourseBean.CREATOR);
    }

    public static final Creator<MyFaceCourseListBean> CREATOR = new Creator<MyFaceCourseListBean>() {
        @Override
        public MyFaceCourseListBean createFromParcel(Parcel in) {
            return new MyFaceCourseListBean(in);
        }

        @Override
        public MyFaceCourseListBean[] newArray(int size) {
            return new MyFaceCourseListBean[size];
        }
    };

    public List<MyFaceCourseBean> getList() {
        return list;
    }

    public void setList(List<MyFaceCourseBean> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a count followed by each element's own fields, without class names; this is why
        // the reading side needs the element CREATOR.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
