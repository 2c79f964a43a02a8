/*
 * Carries a list of CourseSelectClassData through a Parcel as a single object.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseSelectClassBean implements Parcelable {

    private List<CourseSelectClassData> list;

    public CourseSelectClassBean() {
    }

    protected CourseSelectClassBean(Parcel in) {
        // Uses the element type's CREATOR, mirroring writeTypedList. A list written as null reads
        // back as null, and an empty list reads back as an empty ArrayList.
        list = in.createTypedArrayList(CourseSelectClassData.CREATOR);
    }

    public static final Creator<CourseSelectClassBean> CREATOR = new Creator<CourseSelectClassBean>() {
        @Override
        public CourseSelectClassBean createFromParcel(Parcel in) {
            return new CourseSelectClassBean(in);
        }

        @Override
        public CourseSelectClassBean[] newArray(int size) {
            return new CourseSelectClassBean[size];
        }
    };

    public List<CourseSelectClassData> getList() {
        return list;
    }

    public void setList(List<CourseSelectClassData> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a count followed by each element's own writeToParcel output. No class names are
        // stored, so reading needs CourseSelectClassData.CREATOR.
        dest.writeTypedList(list);
    }
}
