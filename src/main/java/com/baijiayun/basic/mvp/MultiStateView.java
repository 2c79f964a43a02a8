package com.baijiayun.basic.mvp;

/**
 * A screen whose content can stand in one of the states of a MultipleStatusView.
 */
public interface MultiStateView extends BaseView {
    void showLoadView();

    void showNoNetWork();

    void showErrorData();

    void showNoData();
}
