/*
 * A Parcelable wrapper around a list of LiveMainData, each of which parcels its own
 * LiveMainListBean list, so writing one LiveMainBean writes the whole nested structure.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveMainBean implements Parcelable {
    private List<LiveMainData> list;

    public List<LiveMainData> getList() {
        return list;
    }

    public void setList(List<LiveMainData> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each LiveMainData is written inline, and the constructor below reads the elements back
        // through LiveMainData.CREATOR in the same order.
        dest.writeTypedList(this.list);
    }

    public LiveMainBean() {
    }

    protected LiveMainBean(Parcel in) {
        this.list = in.createTypedArrayList(LiveMainData.CREATOR);
    }

    public static final Parcelable.Creator<LiveMainBean> CREATOR = new Parcelable.Creator<LiveMainBean>() {
        @Override
        public LiveMainBean createFromParcel(Parcel source) {
            return new LiveMainBean(source);
        }

        @Override
        public LiveMainBean[] newArray(int size) {
            return new LiveMainBean[size];
        }
    };
}
