/*
 * Event reporting the result of a payment as one int state, Parcelable so it can be placed in a
 * Bundle.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxPayMessage implements Parcelable {
    /**
     * Expected to be PAY_SUCCESS (901) or PAY_CANCEL (902); any other int is accepted unchanged.
     */
    private int payState;

    /**支付成功*/
    public static final int PAY_SUCCESS = 901;
    /**取消支付*/
    public static final int PAY_CANCEL = 902;

    public RxPayMessage(int payState) {
        this.payState = payState;
    }

    /**
     * Rebuilds from the single int written by writeToParcel.
     */
    protected RxPayMessage(Parcel in) {
        this.payState = in.readInt();
    }

    public static final Creator<RxPayMessage> CREATOR = new Creator<RxPayMessage>() {
        @Override
        public RxPayMessage createFromParcel(Parcel in) {
            return new RxPayMessage(in);
        }

        @Override
        public RxPayMessage[] newArray(int size) {
            return new RxPayMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
