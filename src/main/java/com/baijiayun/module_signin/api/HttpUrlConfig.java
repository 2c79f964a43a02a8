/*
 * Relative request paths that HttpApiService uses as compile-time constants in its @GET
 * annotations.
 */
package com.baijiayun.module_signin.api;

public interface HttpUrlConfig {

    /**
     * 签到
     */
    String SIGNIN = "api/app/user/sign";
    /**
     * 签到列表
     */
    String SIGNLIST = "api/app/user/sign_list";

}
