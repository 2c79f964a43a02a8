/*
 * Result of a collect request, telling whether more can be collected.
 */
package com.baijiayun.module_common.coupon;

/**
 * 领取优惠券的结果
 */
public class CouponResult {
    /**
     * 1 还可继续领取，0 已领完
     */
    private int is_continue_get;

    public int getIs_continue_get() {
        return is_continue_get;
    }
}
