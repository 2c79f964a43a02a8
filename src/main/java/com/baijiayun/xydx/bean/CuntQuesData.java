/*
 * Carries one question's result on the sheet as a Parcelable, passed along with CountInfoData.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question on an exam's result sheet: its number, its kind (QuestionTypeConfig; 5 is an essay,
 * not marked) and is_right: "1" right, "2" wrong, "3" not answered.
 */
public class CuntQuesData implements Parcelable {
    private String ques_number;
    private String ques_type;
    /**
     * A String, so test it with equals("1"), not with ==.
     */
    private String is_right;

    public String getQues_number() {
        return ques_number;
    }

    public String getQues_type() {
        return ques_type;
    }

    public String getIs_right() {
        return is_right;
    }

    /**
     * The creator rebuilds a question from a Parcel through the protected constructor.
     */
    public static final Creator<CuntQuesData> CREATOR = new Creator<CuntQuesData>() {
        @Override
        public CuntQuesData createFromParcel(Parcel in) {
            return new CuntQuesData(in);
        }

        @Override
        public CuntQuesData[] newArray(int size) {
            return new CuntQuesData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as ques_number, ques_type, is_right. The constructor must read them back in
        // exactly this order.
        dest.writeString(ques_number);
        dest.writeString(ques_type);
        dest.writeString(is_right);
    }

    /**
     * Reads the three strings back in write order. A null field survives the round trip as null.
     */
    protected CuntQuesData(Parcel in) {
        ques_number = in.readString();
        ques_type = in.readString();
        is_right = in.readString();
    }
}
