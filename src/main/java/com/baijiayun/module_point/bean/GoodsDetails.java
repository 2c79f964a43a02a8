package com.baijiayun.module_point.bean;

/**
 * 礼品详情 (api/app/integral_shop_details); no caller reads it (the detail is a web page).
 */
public class GoodsDetails {
}
