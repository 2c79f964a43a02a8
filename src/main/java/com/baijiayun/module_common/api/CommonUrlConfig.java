/*
 * Holds the relative endpoint paths used by CommonHttpService. Brace placeholders such as {id} are
 * filled by the matching @Path arguments, and Retrofit resolves each path against its base URL.
 */
package com.baijiayun.module_common.api;

public interface CommonUrlConfig {
    String SHARE_INFO = "api/app/share";
    String COLLECT = "api/app/collect";
    String SMSCODE = "api/app/getsmscode";
    String VERIFY_CODE = "api/app/verifySmscode";
    String COURSE_COUPON_COLLECT = "api/app/getUserCoupon/{id}";
    //上传文件（头像、帖子图片和视频）
    String UPLOAD = "api/app/upload";
    String COURSE_COUPON_LIST = "api/app/courseCouponList/basis_id={basis_id}/user_id={user_id}";
}
