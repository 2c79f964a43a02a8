/*
 * Parcelable holder for a single response string, which is the only Parcel entry, so CREATOR can
 * rebuild it.
 */
package com.baijiayun.module_common.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZfbPayBean implements Parcelable {

    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.response);
    }

    /**
     * The no-arg constructor leaves response null; Parcel writeString and readString carry a null
     * through unchanged.
     */
    public ZfbPayBean() {
    }

    protected ZfbPayBean(Parcel in) {
        this.response = in.readString();
    }

    public static final Parcelable.Creator<ZfbPayBean> CREATOR = new Parcelable.Creator<ZfbPayBean>() {
        @Override
        public ZfbPayBean createFromParcel(Parcel source) {
            return new ZfbPayBean(source);
        }

        @Override
        public ZfbPayBean[] newArray(int size) {
            return new ZfbPayBean[size];
        }
    };
}
