/*
 * Holds the is_can__use and is_notcan_use coupon lists as one Parcelable, and both lists use the
 * same element type, CouponBean. The outer writeToParcel and the protected constructor handle the
 * two lists in the same order. Each CouponBean writes and reads its 17 fields in one shared
 * sequence, so a round trip through a Parcel restores every field. Public no-arg constructors on
 * both classes let callers build instances and fill them through the setters.
 */
package com.baijiayun.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CouponInfoBean implements Parcelable{

    /**
     * Both lists share CouponBean, so an entry can move from one list to the other without
     * conversion.
     */
    private List<CouponBean> is_can__use;
    private List<CouponBean> is_notcan_use;

    public List<CouponBean> getIs_can__use() {
        return is_can__use;
    }

    public void setIs_can__use(List<CouponBean> is_can__use) {
        this.is_can__use = is_can__use;
    }

    public List<CouponBean> getIs_notcan_use() {
        return is_notcan_use;
    }

    public void setIs_notcan_use(List<CouponBean> is_notcan_use) {
        this.is_notcan_use = is_notcan_use;
    }

    /**
     * A single coupon entry; compared with CanCoupon's nested classes it has no dis_type or
     * scope_type and stores valid_start and valid_end as ints.
     */
    public static class CouponBean implements Parcelable {
        public static final int VALID_PERIOD = 2;
        private int coupon_user_id;
        private String name;
        private int type;
        private String classfiy_ids;
        private int account;
        private int valid_type;
        private int valid_day;
        private int valid_start;
        private int valid_end;
        private int num;
        private int restrict_num;
        private int draw_num;
        private int finish_at;
        private int employ_at;
        private int expire_at;
        private int created_at;
        private String classfiy_name;

        public int getCoupon_user_id() {
            return coupon_user_id;
        }

        public void setCoupon_user_id(int coupon_user_id) {
            this.coupon_user_id = coupon_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getClassfiy_ids() {
            return classfiy_ids;
        }

        public void setClassfiy_ids(String classfiy_ids) {
            this.classfiy_ids = classfiy_ids;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public int getValid_type() {
            return valid_type;
        }

        public void setValid_type(int valid_type) {
            this.valid_type = valid_type;
        }


        public int getValid_day() {
            return valid_day;
        }

        public void setValid_day(int valid_day) {
            this.valid_day = valid_day;
        }

        public int getValid_start() {
            return valid_start;
        }

        public void setValid_start(int valid_start) {
            this.valid_start = valid_start;
        }

        public int getValid_end() {
            return valid_end;
        }

        public void setValid_end(int valid_end) {
            this.valid_end = valid_end;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getRestrict_num() {
            return restrict_num;
        }

        public void setRestrict_num(int restrict_num) {
            this.restrict_num = restrict_num;
        }

        public int getDraw_num() {
            return draw_num;
        }

        public void setDraw_num(int draw_num) {
            this.draw_num = draw_num;
        }

        public int getFinish_at() {
            return finish_at;
        }

        public void setFinish_at(int finish_at) {
            this.finish_at = finish_at;
        }

        public int getEmploy_at() {
            return employ_at;
        }

        public void setEmploy_at(int employ_at) {
            this.employ_at = employ_at;
        }

        public int getExpire_at() {
            return expire_at;
        }

        public void setExpire_at(int expire_at) {
            this.expire_at = expire_at;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getClassfiy_name() {
            return classfiy_name;
        }

        public void setClassfiy_name(String classfiy_name) {
            this.classfiy_name = classfiy_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 17 values, 14 ints and 3 strings, ending with classfiy_name; the protected
         * constructor must read the same types in exactly this sequence, or each later field
         * receives the wrong value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.coupon_user_id);
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeString(this.classfiy_ids);
            dest.writeInt(this.account);
            dest.writeInt(this.valid_type);
            dest.writeInt(this.valid_day);
            dest.writeInt(this.valid_start);
            dest.writeInt(this.valid_end);
            dest.writeInt(this.num);
            dest.writeInt(this.restrict_num);
            dest.writeInt(this.draw_num);
            dest.writeInt(this.finish_at);
            dest.writeInt(this.employ_at);
            dest.writeInt(this.expire_at);
            dest.writeInt(this.created_at);
            dest.writeString(this.classfiy_name);
        }

        /**
         * The only other constructor takes a Parcel, so this one lets code create an empty coupon
         * and set its fields one by one.
         */
        public CouponBean() {
        }

        /**
         * Reads in the order writeToParcel writes, so the two methods must change together.
         */
        protected CouponBean(Parcel in) {
            this.coupon_user_id = in.readInt();
            this.name = in.readString();
            this.type = in.readInt();
            this.classfiy_ids = in.readString();
            this.account = in.readInt();
            this.valid_type = in.readInt();
            this.valid_day = in.readInt();
            this.valid_start = in.readInt();
            this.valid_end = in.readInt();
            this.num = in.readInt();
            this.restrict_num = in.readInt();
            this.draw_num = in.readInt();
            this.finish_at = in.readInt();
            this.employ_at = in.readInt();
            this.expire_at = in.readInt();
            this.created_at = in.readInt();
            this.classfiy_name = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer constructor to rebuild each list element.
         */
        public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
            @Override
            public CouponBean createFromParcel(Parcel source) {
                return new CouponBean(source);
            }

            @Override
            public CouponBean[] newArray(int size) {
                return new CouponBean[size];
            }
        };
    }

    /**
     * Zero means nothing parcelled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * is_can__use goes first, and the protected constructor reads the lists back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.is_can__use);
        dest.writeTypedList(this.is_notcan_use);
    }

    /**
     * Leaves both lists null until the setters run.
     */
    public CouponInfoBean() {
    }

    /**
     * A list written as null is read back as null, not as an empty list, so callers of the getters
     * must handle null after unparcelling as well as before any setter runs.
     */
    protected CouponInfoBean(Parcel in) {
        this.is_can__use = in.createTypedArrayList(CouponBean.CREATOR);
        this.is_notcan_use = in.createTypedArrayList(CouponBean.CREATOR);
    }

    /**
     * Android requires this exact public static name to unparcel a CouponInfoBean.
     */
    public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {
        @Override
        public CouponInfoBean createFromParcel(Parcel source) {
            return new CouponInfoBean(source);
        }

        @Override
        public CouponInfoBean[] newArray(int size) {
            return new CouponInfoBean[size];
        }
    };
}
