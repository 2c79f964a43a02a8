/*
 * Event describing an order action: actionType says what happened, shopType and shopId which item
 * it concerns. It is Parcelable, writing the three ints in a fixed order.
 */
package com.baijiayun.rxbus.taskBean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxOrderMessage implements Parcelable {
    /**
     * Meant to hold BUY_SUCCESS (333) or RECEIVE_ORDER (444); nothing checks the value.
     */
    private int actionType;
    private int shopType;
    private int shopId;

    public RxOrderMessage(int actionType, int shopType, int shopId) {
        this.actionType = actionType;
        this.shopType = shopType;
        this.shopId = shopId;
    }

    /**
     * Order actionType, shopType, shopId must match writeToParcel, or fields swap on reading.
     */
    protected RxOrderMessage(Parcel in) {
        this.actionType = in.readInt();
        this.shopType = in.readInt();
        this.shopId = in.readInt();
    }

    public static final Creator<RxOrderMessage> CREATOR = new Creator<RxOrderMessage>() {
        @Override
        public RxOrderMessage createFromParcel(Parcel in) {
            return new RxOrderMessage(in);
        }

        @Override
        public RxOrderMessage[] newArray(int size) {
            return new RxOrderMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionType);
        dest.writeInt(this.shopType);
        dest.writeInt(this.shopId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**购买课程成功*/
    public static final int BUY_SUCCESS = 333;
    /**正在点单*/
    public static final int RECEIVE_ORDER = 444;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
