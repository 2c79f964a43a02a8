/*
 * Event carrying a notice's read state as an int flag, packed into a Parcel as a single int.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxNoticeBean implements Parcelable {

    /**
     * READ is 1; the no-argument constructor leaves it at 0.
     */
    private int isRead;

    /**已读*/
    public static final int READ = 1;

    public static final Creator<RxNoticeBean> CREATOR = new Creator<RxNoticeBean>() {
        @Override
        public RxNoticeBean createFromParcel(Parcel in) {
            return new RxNoticeBean(in);
        }

        @Override
        public RxNoticeBean[] newArray(int size) {
            return new RxNoticeBean[size];
        }
    };

    public RxNoticeBean() {
    }
    public RxNoticeBean(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Reads the single int written by writeToParcel.
     */
    protected RxNoticeBean(Parcel in) {
        this.isRead = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(this.isRead);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
