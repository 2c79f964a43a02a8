/*
 * Payload type of getSmsCode and verifySmsCode; neither field has accessors.
 */
package com.baijiayun.module_login.bean;

/**
 * 发送/校验验证码的返回数据
 */
public class SmsCodeBean {
    private String mobile;
    private String sms_type;
}
