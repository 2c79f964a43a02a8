package com.baijiayun.module_signin.bean;

public class SignBean {
}
