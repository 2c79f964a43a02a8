/*
 * Editable address carried between screens as a Parcelable, with a getter and setter for every
 * field and a helper that joins the three region names.
 */
package com.baijiayun.module_common.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑/选择的收货地址：收货人、电话、省市区（名称和 id）、详细地址
 */
public class AddressBean implements Parcelable {
    private int id;
    private String user_name;
    private String mobile;
    private String consignee;
    private String region_lv1;
    private String region_lv2;
    private String region_lv3;
    /**
     * Region ids are kept as strings, parallel to the three names above; getFullAddress does not
     * use them.
     */
    private String region_lv1_id;
    private String region_lv2_id;
    private String region_lv3_id;

    public AddressBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int id first, then the nine
     * strings. A new field must go in at the same position in both methods, or every later value
     * lands in the wrong field.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        user_name = in.readString();
        mobile = in.readString();
        consignee = in.readString();
        region_lv1 = in.readString();
        region_lv2 = in.readString();
        region_lv3 = in.readString();
        region_lv1_id = in.readString();
        region_lv2_id = in.readString();
        region_lv3_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(user_name);
        dest.writeString(mobile);
        dest.writeString(consignee);
        dest.writeString(region_lv1);
        dest.writeString(region_lv2);
        dest.writeString(region_lv3);
        dest.writeString(region_lv1_id);
        dest.writeString(region_lv2_id);
        dest.writeString(region_lv3_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to recreate an AddressBean from its written form; newArray returns an array
     * whose elements are all null.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getRegion_lv1() {
        return region_lv1;
    }

    public void setRegion_lv1(String region_lv1) {
        this.region_lv1 = region_lv1;
    }

    public String getRegion_lv2() {
        return region_lv2;
    }

    public void setRegion_lv2(String region_lv2) {
        this.region_lv2 = region_lv2;
    }

    public String getRegion_lv3() {
        return region_lv3;
    }

    public void setRegion_lv3(String region_lv3) {
        this.region_lv3 = region_lv3;
    }

    public String getRegion_lv1_id() {
        return region_lv1_id;
    }

    public void setRegion_lv1_id(String region_lv1_id) {
        this.region_lv1_id = region_lv1_id;
    }

    public String getRegion_lv2_id() {
        return region_lv2_id;
    }

    public void setRegion_lv2_id(String region_lv2_id) {
        this.region_lv2_id = region_lv2_id;
    }

    public String getRegion_lv3_id() {
        return region_lv3_id;
    }

    public void setRegion_lv3_id(String region_lv3_id) {
        this.region_lv3_id = region_lv3_id;
    }

    /**
     * 省市区
     */
    public String getFullAddress() {
        // Concatenates province, city and district names with no separator, skipping nulls: lv1
        // "A", lv2 null, lv3 "C" gives "AC", and all three null gives an empty string. Neither the
        // consignee nor the other fields are included.
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{region_lv1, region_lv2, region_lv3}) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
