/*
 * Wraps a single DownOrderData so it can travel in a Parcel. writeToParcel nests it with
 * writeParcelable, and the protected constructor reads it back with readParcelable using
 * DownOrderData's class loader, which lets the nested class be found. A null order_data is written
 * as null and comes back as null.
 */
package com.baijiayun.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.basic.bean.DownOrderData;

public class DownOrderBean implements Parcelable{

    private DownOrderData order_data;

    public DownOrderData getOrder_data() {
        return order_data;
    }

    public void setOrder_data(DownOrderData order_data) {
        this.order_data = order_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order_data, flags);
    }

    public DownOrderBean() {
    }

    protected DownOrderBean(Parcel in) {
        this.order_data = in.readParcelable(DownOrderData.class.getClassLoader());
    }

    public static final Creator<DownOrderBean> CREATOR = new Creator<DownOrderBean>() {
        @Override
        public DownOrderBean createFromParcel(Parcel source) {
            return new DownOrderBean(source);
        }

        @Override
        public DownOrderBean[] newArray(int size) {
            return new DownOrderBean[size];
        }
    };
}
