/*
 * Shipping address entry that can be passed between Android components as a Parcelable; after
 * creation only is_default can be changed, every other field is read-only through its getter.
 */
package com.baijiayun.module_common.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址列表中的一项（is_default 1 为默认地址）
 */
public class Address implements Parcelable {
    private int id;
    private String address_name;
    private String address_mobile;
    private String address;
    private int is_default;

    public Address() {
    }

    protected Address(Parcel in) {
        id = in.readInt();
        address_name = in.readString();
        address_mobile = in.readString();
        address = in.readString();
        is_default = in.readInt();
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them back; changing one order
     * without the other shifts every later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(address_name);
        dest.writeString(address_mobile);
        dest.writeString(address);
        dest.writeInt(is_default);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild instances through the protected constructor; newArray only
     * allocates, so its elements start as null.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
