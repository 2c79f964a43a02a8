/*
 * Carries a count response as one CountInfoData and a list of CuntQuesData, and is Parcelable so
 * both can be passed between components.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CountBean implements Parcelable {
    private CountInfoData info;
    private List<CuntQuesData> ques_data;

    public CountInfoData getInfo() {
        return info;
    }

    public void setInfo(CountInfoData info) {
        this.info = info;
    }

    public List<CuntQuesData> getQues_data() {
        return ques_data;
    }

    public void setQues_data(List<CuntQuesData> ques_data) {
        this.ques_data = ques_data;
    }

    public static final Creator<CountBean> CREATOR = new Creator<CountBean>() {
        @Override
        public CountBean createFromParcel(Parcel in) {
            return new CountBean(in);
        }

        @Override
        public CountBean[] newArray(int size) {
            return new CountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // info goes first as a self-describing Parcelable, then the list; the constructor must
        // read them in this same order.
        dest.writeParcelable(this.info, flags);
        dest.writeTypedList(this.ques_data);
    }

    public CountBean() {
    }

    protected CountBean(Parcel in) {
        // readParcelable needs CountInfoData's class loader to find the class by name; a null info
        // written earlier comes back as null.
        this.info = in.readParcelable(CountInfoData.class.getClassLoader());
        this.ques_data = in.createTypedArrayList(CuntQuesData.CREATOR);
    }
}
