package com.baijiayun.basic.helper;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's one way of setting up a pull-to-refresh list and of ending its refresh or load-more.
 */
public class RefreshUtils {
    private static final RefreshUtils INSTANCE = new RefreshUtils();

    public static RefreshUtils getInstance() {
        return INSTANCE;
    }

    public void defaultRefreSh(Context context, SmartRefreshLayout refreshLayout) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    /** Ends a refresh and a load-more; when nothing more is to come, load-more is turned off. */
    public void finishLoading(boolean hasMore, SmartRefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(hasMore);
    }
}
