/*
 * Relative endpoint paths for the address API; as interface fields they are compile-time
 * constants, which the Retrofit annotations in HttpApiService require.
 */
package com.baijiayun.module_address.api;

public interface HttpUrlConfig {
    /**
     * 地址列表
     */
    String ADDRESS = "api/app/user/address";

    /**
     * 删除收货地址
     */
    String DELETEADDRESS = "api/app/user/delete_address";

    /**
     * 地址详情
     */
    String ADDRESSDETAILS = "api/app/user/details_address";

    /**
     * 新增地址
     */
    String ADDADDRESS = "api/app/user/create_address";

    /**
     * 编辑收货地址
     */
    String UPDATEADDRESS = "api/app/user/update_address";

}
