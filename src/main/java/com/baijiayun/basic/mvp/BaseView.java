package com.baijiayun.basic.mvp;

import android.support.annotation.StringRes;

/**
 * What every screen offers its presenter: the loading dialog, toasts and the jump to login.
 */
public interface BaseView {
    void showLoadV();

    void showLoadV(String msg);

    void closeLoadV();

    void showToastMsg(String msg);

    void showToastMsg(@StringRes int res);

    void jumpToLogin();
}
