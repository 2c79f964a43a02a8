/*
 * Event asking the audio player to switch track: type gives the direction (NEXT or LAST) and index
 * a position. As a Parcelable it can travel in a Bundle or Intent; writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxChangeAudioBean implements Parcelable {
    private int type;
    private int index;
    /**播放下一首*/
    public static final int NEXT = 1;
    /**播放上一首*/
    public static final int LAST = 2;

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RxChangeAudioBean> CREATOR = new Creator<RxChangeAudioBean>() {
        @Override
        public RxChangeAudioBean createFromParcel(Parcel in) {
            return new RxChangeAudioBean(in);
        }

        @Override
        public RxChangeAudioBean[] newArray(int size) {
            return new RxChangeAudioBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public RxChangeAudioBean(int type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Reads type then index, the same order writeToParcel writes them.
     */
    protected RxChangeAudioBean(Parcel in) {
        this.type = in.readInt();
        this.index = in.readInt();
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.index);
    }
}
