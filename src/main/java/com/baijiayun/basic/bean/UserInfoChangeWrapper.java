package com.baijiayun.basic.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A change of the logged-in user: the user now (null when logged out) and the names of the
 * properties that changed (AppUserInfoHelper.PROPERTY_ALL for all).
 */
public class UserInfoChangeWrapper {
    private final UserLoginBean userLoginBean;
    private final List<String> changeList;

    public UserInfoChangeWrapper(UserLoginBean userLoginBean, String change) {
        this(userLoginBean, Collections.singletonList(change));
    }

    public UserInfoChangeWrapper(UserLoginBean userLoginBean, List<String> changeList) {
        this.userLoginBean = userLoginBean;
        this.changeList = changeList;
    }

    public UserLoginBean getUserLoginBean() {
        return userLoginBean;
    }

    /** A copy: subscribers filter it in place. */
    public List<String> getChangeList() {
        return new ArrayList<>(changeList);
    }
}
