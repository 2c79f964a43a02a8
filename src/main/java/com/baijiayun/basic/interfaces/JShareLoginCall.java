package com.baijiayun.basic.interfaces;

import cn.jiguang.share.android.model.AccessTokenInfo;

/**
 * 第三方(QQ/微信)授权登录的回调
 */
public interface JShareLoginCall {
    void getJShareLogin(AccessTokenInfo accessTokenInfo, boolean success, String msg);
}
