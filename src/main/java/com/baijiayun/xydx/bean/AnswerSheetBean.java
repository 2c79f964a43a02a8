/*
 * Holds one answer-sheet group, made up of a name, a group value and its list of QuestionBankBean
 * items. It is Parcelable, so it can travel in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must use the same field order, and the list travels in QuestionBankBean's own
 * Parcelable form.
 */
package com.baijiayun.xydx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerSheetBean implements Parcelable {
    private String groupName;
    private String group;
    private List<QuestionBankBean> questionBankBeanList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<QuestionBankBean> getQuestionBankBeanList() {
        return questionBankBeanList;
    }

    public void setQuestionBankBeanList(List<QuestionBankBean> questionBankBeanList) {
        this.questionBankBeanList = questionBankBeanList;
    }

    public static final Creator<AnswerSheetBean> CREATOR = new Creator<AnswerSheetBean>() {
        @Override
        public AnswerSheetBean createFromParcel(Parcel in) {
            return new AnswerSheetBean(in);
        }

        @Override
        public AnswerSheetBean[] newArray(int size) {
            return new AnswerSheetBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: groupName, group, then the list. A null
        // list is written as a marker and read back as null.
        dest.writeString(this.groupName);
        dest.writeString(this.group);
        dest.writeTypedList(this.questionBankBeanList);
    }

    public AnswerSheetBean() {
    }

    protected AnswerSheetBean(Parcel in) {
        this.groupName = in.readString();
        this.group = in.readString();
        this.questionBankBeanList = in.createTypedArrayList(QuestionBankBean.CREATOR);
    }
}
