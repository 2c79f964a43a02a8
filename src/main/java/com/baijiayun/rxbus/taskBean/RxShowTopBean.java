/*
 * Event telling a top bar whether to show and which audio cover and title to display, Parcelable
 * as two strings followed by a one-byte flag.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxShowTopBean implements Parcelable {
    /**
     * current audio cover
     */
    private String cover;
    /**
     * title
     */
    private String title;
    /**
     * whether to show
     */
    private boolean isShow;

    public RxShowTopBean(String cover, String title, boolean isShow) {
        this.cover = cover;
        this.title = title;
        this.isShow = isShow;
    }

    public static final Creator<RxShowTopBean> CREATOR = new Creator<RxShowTopBean>() {
        @Override
        public RxShowTopBean createFromParcel(Parcel in) {
            return new RxShowTopBean(in);
        }

        @Override
        public RxShowTopBean[] newArray(int size) {
            return new RxShowTopBean[size];
        }
    };

    /**
     * A null cover or title written with writeString reads back as null; the flag is true for any
     * nonzero byte.
     */
    protected RxShowTopBean(Parcel in) {
        cover = in.readString();
        title = in.readString();
        isShow = in.readByte() != 0;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order cover, title, flag matches the Parcel constructor; changing one requires changing
        // the other.
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeByte((byte) (isShow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
