/*
 * Carries one question's id, number and type as strings, and lets the question cross between
 * Android components through a Parcel.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One question of an answer sheet group (AnswerSheetBean): its id, number and kind. */
public class QuestionBankBean implements Parcelable {
    private String id;
    private String ques_number;
    private String ques_type;

    /**
     * Android builds instances from a Parcel through this static field, and builds arrays of the
     * given size.
     */
    public static final Creator<QuestionBankBean> CREATOR = new Creator<QuestionBankBean>() {
        @Override
        public QuestionBankBean createFromParcel(Parcel in) {
            return new QuestionBankBean(in);
        }

        @Override
        public QuestionBankBean[] newArray(int size) {
            return new QuestionBankBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three fields in the order the Parcel constructor reads them; changing one
        // order without the other would put values in the wrong fields.
        dest.writeString(id);
        dest.writeString(ques_number);
        dest.writeString(ques_type);
    }

    protected QuestionBankBean(Parcel in) {
        id = in.readString();
        ques_number = in.readString();
        ques_type = in.readString();
    }
}
