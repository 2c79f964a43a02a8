/*
 * Holds one test's answer statistics and status flags, all as strings, and makes them Parcelable
 * so an instance can travel in a Bundle or Intent. writeToParcel and the Parcel constructor handle
 * the fourteen fields in one fixed order, and CREATOR rebuilds objects through that constructor.
 * The setters and getters only store and return the raw strings, so callers parse any numbers or
 * flags themselves.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TestListData implements Parcelable {

    /**
     * Counts and rates are kept as text exactly as received, so a caller needs, for example,
     * Integer.parseInt(getRight_count()) before doing arithmetic, and any field may still be null.
     */
    private String right_count; //做对
    private String wrong_count;//做错
    private String count;//总数
    private String correct; //正确率
    private String sup_right;
    private String sup_wrong;
    private String sup_correct;
    private String question_count;//重点总数
    private String accuracy;//重点正确率
    private String do_ques;//是否做卷
    private String keep;//保留时间
    private String is_do;
    private String lnzt; //练习状态
    private String mnks; //模拟试卷状态

    public String getRight_count() {
        return right_count;
    }

    public void setRight_count(String right_count) {
        this.right_count = right_count;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getSup_right() {
        return sup_right;
    }

    public void setSup_right(String sup_right) {
        this.sup_right = sup_right;
    }

    public String getSup_wrong() {
        return sup_wrong;
    }

    public void setSup_wrong(String sup_wrong) {
        this.sup_wrong = sup_wrong;
    }

    public String getSup_correct() {
        return sup_correct;
    }

    public void setSup_correct(String sup_correct) {
        this.sup_correct = sup_correct;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getDo_ques() {
        return do_ques;
    }

    public void setDo_ques(String do_ques) {
        this.do_ques = do_ques;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    /**
     * This accessor pair reads and writes the is_do field.
     */
    public String getId_do() {
        return is_do;
    }

    public void setId_do(String is_do) {
        this.is_do = is_do;
    }

    public String getLnzt() {
        return lnzt;
    }

    public void setLnzt(String lnzt) {
        this.lnzt = lnzt;
    }

    public String getMnks() {
        return mnks;
    }

    public void setMnks(String mnks) {
        this.mnks = mnks;
    }

    /**
     * Returns 0 because every field is a String, so the parcel never carries file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field for field. A
        // new field has to go at the same position in both, or every later value shifts into the
        // wrong field when read back.
        dest.writeString(this.right_count);
        dest.writeString(this.wrong_count);
        dest.writeString(this.count);
        dest.writeString(this.correct);
        dest.writeString(this.sup_right);
        dest.writeString(this.sup_wrong);
        dest.writeString(this.sup_correct);
        dest.writeString(this.question_count);
        dest.writeString(this.accuracy);
        dest.writeString(this.do_ques);
        dest.writeString(this.keep);
        dest.writeString(this.is_do);
        dest.writeString(this.lnzt);
        dest.writeString(this.mnks);
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public TestListData() {
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. A null written by
     * writeString comes back as null.
     */
    protected TestListData(Parcel in) {
        this.right_count = in.readString();
        this.wrong_count = in.readString();
        this.count = in.readString();
        this.correct = in.readString();
        this.sup_right = in.readString();
        this.sup_wrong = in.readString();
        this.sup_correct = in.readString();
        this.question_count = in.readString();
        this.accuracy = in.readString();
        this.do_ques = in.readString();
        this.keep = in.readString();
        this.is_do = in.readString();
        this.lnzt = in.readString();
        this.mnks = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class, so it must
     * keep this name and modifiers.
     */
    public static final Creator<TestListData> CREATOR = new Creator<TestListData>() {
        @Override
        public TestListData createFromParcel(Parcel source) {
            return new TestListData(source);
        }

        @Override
        public TestListData[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new TestListData[size];
        }
    };
}
