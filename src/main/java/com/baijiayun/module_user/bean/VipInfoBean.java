/*
 * Holds a VIP category with its discounts and a list of duration options, and can be passed
 * between components as a Parcelable. Each ChildBean is Parcelable too, so the outer class writes
 * the list with writeTypedList and rebuilds it with createTypedArrayList and the child's CREATOR.
 * Both classes read their fields in exactly the order they write them.
 */
package com.baijiayun.module_user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会员类别：折扣和各档时长（child）
 */
public class VipInfoBean implements Parcelable {
    /**
     * id is parcelled but has no getter in this class.
     */
    private int id;
    private String classify_name;
    private String vip_logo;
    private String remark;
    /**
     * The discounts are kept as strings exactly as received, and nothing here parses them.
     */
    private String book_discount;
    private String article_discount;
    private String course_discount;
    private List<ChildBean> child;

    protected VipInfoBean(Parcel in) {
        id = in.readInt();
        classify_name = in.readString();
        vip_logo = in.readString();
        remark = in.readString();
        book_discount = in.readString();
        article_discount = in.readString();
        course_discount = in.readString();
        // createTypedArrayList returns null when a null list was written, so a null child survives
        // a round trip as null.
        child = in.createTypedArrayList(ChildBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(classify_name);
        dest.writeString(vip_logo);
        dest.writeString(remark);
        dest.writeString(book_discount);
        dest.writeString(article_discount);
        dest.writeString(course_discount);
        // This write must stay last to match the read order in the Parcel constructor; a new field
        // has to go at the same position in both places.
        dest.writeTypedList(child);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipInfoBean> CREATOR = new Creator<VipInfoBean>() {
        @Override
        public VipInfoBean createFromParcel(Parcel in) {
            return new VipInfoBean(in);
        }

        @Override
        public VipInfoBean[] newArray(int size) {
            return new VipInfoBean[size];
        }
    };

    public String getClassify_name() {
        return classify_name;
    }

    public String getVip_logo() {
        return vip_logo;
    }

    public String getRemark() {
        return remark;
    }

    public String getBook_discount() {
        return book_discount;
    }

    public String getArticle_discount() {
        return article_discount;
    }

    public String getCourse_discount() {
        return course_discount;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean implements Parcelable {
        private int id;
        private String classify_name;
        /**
         * price is a string, not a number, so any arithmetic on it needs parsing by the caller.
         */
        private String price;

        /**
         * Reads id, name and price in the same order writeToParcel writes them.
         */
        protected ChildBean(Parcel in) {
            id = in.readInt();
            classify_name = in.readString();
            price = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(classify_name);
            dest.writeString(price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel in) {
                return new ChildBean(in);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
