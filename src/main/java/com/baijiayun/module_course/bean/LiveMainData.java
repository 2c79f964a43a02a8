/*
 * Groups course entries under one days string and parcels both; it is the element type of
 * LiveMainBean's list.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveMainData implements Parcelable {
    private String days;
    private List<LiveMainListBean> courseList;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public List<LiveMainListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<LiveMainListBean> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // days is written before courseList, and the Parcel constructor reads them in that same
        // order; swapping one side alone would misread both values.
        dest.writeString(this.days);
        dest.writeTypedList(this.courseList);
    }

    public LiveMainData() {
    }

    protected LiveMainData(Parcel in) {
        this.days = in.readString();
        // Returns null if courseList was null when written; otherwise returns a new ArrayList of
        // LiveMainListBean built through that class's CREATOR.
        this.courseList = in.createTypedArrayList(LiveMainListBean.CREATOR);
    }

    public static final Parcelable.Creator<LiveMainData> CREATOR = new Parcelable.Creator<LiveMainData>() {
        @Override
        public LiveMainData createFromParcel(Parcel source) {
            return new LiveMainData(source);
        }

        @Override
        public LiveMainData[] newArray(int size) {
            return new LiveMainData[size];
        }
    };
}
