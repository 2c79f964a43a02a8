/*
 * Pairs an insertion-ordered map, from string keys to lists of LiveMainListBean, with a separate
 * list of title strings, and parcels both.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveMianListData implements Parcelable {
    private LinkedHashMap<String, List<LiveMainListBean>> map;
    private List<String> titles;

    public LinkedHashMap<String, List<LiveMainListBean>> getMap() {
        return map;
    }

    public void setMap(LinkedHashMap<String, List<LiveMainListBean>> map) {
        this.map = map;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole map goes through Java serialization, which keeps LinkedHashMap's key order.
        // Every list value and every LiveMainListBean inside it must be serializable, or the write
        // throws.
        dest.writeSerializable(this.map);
        dest.writeStringList(this.titles);
    }

    public LiveMianListData() {
    }

    protected LiveMianListData(Parcel in) {
        // The cast is unchecked, since readSerializable returns whatever object was written; a map
        // written as null reads back as null.
        this.map = (LinkedHashMap<String, List<LiveMainListBean>>) in.readSerializable();
        // Must come after the map read to match the write order.
        this.titles = in.createStringArrayList();
    }

    public static final Parcelable.Creator<LiveMianListData> CREATOR = new Parcelable.Creator<LiveMianListData>() {
        @Override
        public LiveMianListData createFromParcel(Parcel source) {
            return new LiveMianListData(source);
        }

        @Override
        public LiveMianListData[] newArray(int size) {
            return new LiveMianListData[size];
        }
    };
}
