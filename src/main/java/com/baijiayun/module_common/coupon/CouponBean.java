/*
 * Coupon record exposed through getters; is_get is the only field with a setter, which
 * CouponCollectDialog.updateCoupon uses to reflect a collect result.
 */
package com.baijiayun.module_common.coupon;

/**
 * 课程可领取的优惠券
 */
public class CouponBean {
    private int id;
    private String name;
    /**
     * 面额（分）
     */
    private int account;
    /**
     * 1 领取后若干天有效，2 固定日期
     */
    private int valid_type;
    /**
     * valid_start and valid_end are shown when valid_type is 2; valid_day is shown for any other
     * value.
     */
    private String valid_day;
    private String valid_start;
    private String valid_end;
    /**
     * 1 可继续领取，0 已领取
     */
    private int is_get;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAccount() {
        return account;
    }

    public int getValid_type() {
        return valid_type;
    }

    public String getValid_day() {
        return valid_day;
    }

    public String getValid_start() {
        return valid_start;
    }

    public String getValid_end() {
        return valid_end;
    }

    public int getIs_get() {
        return is_get;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }
}
