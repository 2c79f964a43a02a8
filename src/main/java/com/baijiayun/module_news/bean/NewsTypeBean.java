/*
 * News category passed as a Parcelable. writeToParcel writes the id and then the name, and the
 * Parcel constructor reads them back in that same order.
 */
package com.baijiayun.module_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯分类
 */
public class NewsTypeBean implements Parcelable {
    private int id;
    private String name;

    /**
     * The read order must match writeToParcel: id, then name. Changing one side alone would shift
     * the values or read past the data.
     */
    protected NewsTypeBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<NewsTypeBean> CREATOR = new Creator<NewsTypeBean>() {
        @Override
        public NewsTypeBean createFromParcel(Parcel in) {
            return new NewsTypeBean(in);
        }

        @Override
        public NewsTypeBean[] newArray(int size) {
            return new NewsTypeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
