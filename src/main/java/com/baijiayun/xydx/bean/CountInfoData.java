/*
 * Carries an exam's score and its right and wrong counts between screens as a Parcelable.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The totals on an exam's result sheet: the score and the counts of right and wrong answers. */
public class CountInfoData implements Parcelable {
    /**
     * The score is a String, so it is shown as given and not computed from the counts.
     */
    private String score;
    private int right_num;
    private int error_num;

    /**
     * Android rebuilds the object through this creator using the protected Parcel constructor.
     */
    public static final Creator<CountInfoData> CREATOR = new Creator<CountInfoData>() {
        @Override
        public CountInfoData createFromParcel(Parcel in) {
            return new CountInfoData(in);
        }

        @Override
        public CountInfoData[] newArray(int size) {
            return new CountInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of score, right_num then error_num must match the read order in the
        // constructor. If the two drift apart, the fields read back swapped or wrong.
        dest.writeString(score);
        dest.writeInt(right_num);
        dest.writeInt(error_num);
    }

    protected CountInfoData(Parcel in) {
        score = in.readString();
        right_num = in.readInt();
        error_num = in.readInt();
    }
}
