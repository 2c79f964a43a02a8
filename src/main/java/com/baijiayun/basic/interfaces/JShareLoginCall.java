package com.baijiayun.basic.interfaces;

import cn.jiguang.share.android.model.AccessTokenInfo;

/**
 * The answer of a QQ/WeChat sign-in through JShare: the platform's token (with its openid) or why it failed.
 */
public interface JShareLoginCall {
    void getJShareLogin(AccessTokenInfo accessTokenInfo, boolean success, String msg);
}
