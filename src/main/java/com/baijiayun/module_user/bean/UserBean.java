/*
 * Holds a user's id, nickname, avatar and sex, and can travel in a Bundle or Intent as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order (int, string,
 * string, int), or values land in the wrong fields.
 */
package com.baijiayun.module_user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户资料
 */
public class UserBean implements Parcelable {
    private int user_id;
    private String user_nickname;
    private String avatar;
    private int sex;

    protected UserBean(Parcel in) {
        user_id = in.readInt();
        user_nickname = in.readString();
        avatar = in.readString();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeString(user_nickname);
        dest.writeString(avatar);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a UserBean from a Parcel.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }
}
