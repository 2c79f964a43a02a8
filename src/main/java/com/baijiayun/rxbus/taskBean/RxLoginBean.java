package com.baijiayun.rxbus.taskBean;

/**
 * A login event on the bus: 99 login changed, 777 token refused (log in again), 1002 logged in, 1003 logged out.
 */
public class RxLoginBean {
    private final int loginType;

    public RxLoginBean(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
