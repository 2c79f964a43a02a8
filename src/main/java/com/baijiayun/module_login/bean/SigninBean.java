/*
 * Payload type of the register call; its two fields have no accessors.
 */
package com.baijiayun.module_login.bean;

/**
 * 注册成功后返回的用户
 */
public class SigninBean {
    private int id;
    private String mobile;
}
