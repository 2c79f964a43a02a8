/*
 * Event carrying a playback command as one int type, Parcelable with that int as its only content.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxUpdateAudioBean implements Parcelable {
    /**
     * Expected to be PLAY (100), PAUSE (101) or STOP (102); the constructor and setter accept any
     * int.
     */
    private int type;
    /**播放*/
    public static final int PLAY = 100;
    /**暂停*/
    public static final int PAUSE = 101;
    /**停止*/
    public static final int STOP = 102;


    public static final Creator<RxUpdateAudioBean> CREATOR = new Creator<RxUpdateAudioBean>() {
        @Override
        public RxUpdateAudioBean createFromParcel(Parcel in) {
            return new RxUpdateAudioBean(in);
        }

        @Override
        public RxUpdateAudioBean[] newArray(int size) {
            return new RxUpdateAudioBean[size];
        }
    };

    public RxUpdateAudioBean(int type) {
        this.type = type;
    }

    /**
     * Reads the one int written by writeToParcel.
     */
    protected RxUpdateAudioBean(Parcel in) {
        this.type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
