/*
 * Event carrying a progress value as one int, Parcelable with that int as its only content.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxProgressBean implements Parcelable {

    /**
     * No range is enforced; whatever int the sender supplies is passed through.
     */
    private int progress;

    public static final Creator<RxProgressBean> CREATOR = new Creator<RxProgressBean>() {
        @Override
        public RxProgressBean createFromParcel(Parcel in) {
            return new RxProgressBean(in);
        }

        @Override
        public RxProgressBean[] newArray(int size) {
            return new RxProgressBean[size];
        }
    };

    public RxProgressBean(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Reads the one int written in writeToParcel.
     */
    protected RxProgressBean(Parcel in) {
        this.progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
