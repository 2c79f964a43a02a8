/*
 * Holds the endpoint paths that the HttpApiService annotations reference. Interface fields are
 * compile-time constants, which is what lets them be used inside annotations. A name in braces is
 * a placeholder that the matching @Path argument fills.
 */
package com.baijiayun.module_user.api;

/**
 * Retrofit resolves a path with no leading slash relative to the base URL, and a path with a
 * leading slash from the host root.
 */
public interface HttpUrlConfig {
    //上传头像
    String UPLOAD_HEAD_IMG = "/api/app/public/img";
    //更新用户信息
    String USER_INFO = "api/app/user/update_user";
    //添加地址
    String ADD_ADDRESS = "api/app/user/create_address";
    //更新地址
    String UPDATE_ADDRESS = "api/app/user/update_address";
    //地址列表
    String ADDRESS = "api/app/user/address";
    //优惠券列表
    String USER_COUPON = "api/app/getUserCouponList";
    //地址详情
    String ADDRESS_DETAIL = "api/app/user/details_address/{id}";
    //根据用户id返回用户信息
    String SHOW_ONE = "api/app/showone/id={id}";
    /**
     * convertLearningCard posts a form map to this path.
     */
    String CONVERT_STUDY_CARD= "api/studycard/exchange";
    //学习卡统计
    String STUDY_CARD= "api/app/studycard/usercard";
    //判断是否vip会员
    String MEMBER_INFO= "api/app/isvip";
    // -- 绑定企业相关 -- //
    // 公司列表
    String COMPANY_LIST = "api/app/user/company";
    //  部门列表
    String DEPART_LIST = "api/app/user/department/{id}";
    // 职位列表
    String POSITION_LIST = "api/app/user/position/{id}";
    // 绑定企业
    String BIND_COMPANYS = "api/app/user/binding_company";
    // 审核
    String AUDITING = "api/app/user/auditing";
    // 删除地址
    String DELETE_ADDRESS = "api/app/user/delete_address/{id}";
    // 设为默认地址
    String ADDRESS_SET_DEFAULT = "api/app/address/is_def/address_id={address_id}";


    /**
     * Carries the address id in the path and is used by edit with PUT, while ADDRESS without an id
     * serves both listing and creating.
     */
    String ADDRESS_ID = "api/app/address/{id}";


    // 下载订单列表
    String DOWNORDER = "api/down_order";
    //会员列表
    String VIP_LIST="api/app/vipList";
    //勋章
    String USER_MEDAL="api/app/user/medal";
}
