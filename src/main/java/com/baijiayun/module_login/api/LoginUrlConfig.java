/*
 * Relative endpoint paths resolved against the Retrofit base URL. Interface fields are
 * compile-time constants, which is why they can be used inside the @POST annotations.
 */
package com.baijiayun.module_login.api;

public interface LoginUrlConfig {
    //获取验证码
    String SMS_CODE = "api/app/getsmscode";
    //校验验证码
    String VERIFY_CODE = "api/app/verifySmscode";
    //密码登录
    String LOGIN = "api/app/login";
    //验证码登录
    String SMS_LOGIN = "api/app/smsLogin";
    //第三方登录
    String OAUTHS_LOGIN = "api/app/oauthsLogin";
    //注册
    String REGISTER = "api/app/register";
    //设置/找回密码
    String CHANGE_PWD = "api/app/changePwd";
}
