/*
 * Hosts a paged list inside a status view that switches between loading, empty, error, no-network
 * and content states. The layout is set in onCreateViewLazy before the parent call, then initView
 * finds the refresh layout and the list, attaches the subclass adapter, and leaves pull-to-refresh
 * and load-more off until the first page arrives through dataSuccess. Subclasses supply the
 * adapter, the list styling and the data loading, and react to refresh, load-more and item clicks;
 * the load, refresh and load-more hooks receive the fragment's mType. A retry tap reruns initData
 * with the current type.
 */
package com.baijiayun.module_common.template.multirecycler;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.basic.R;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 描述：多状态 刷新列表
 */
public abstract class MultiRecyclerFragment<T, P extends IBasePresenter> extends ViewPagerFragment<P> implements IMultiRecyclerView<T> {
    protected MultipleStatusView multipleStatusView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected CommonRecyclerAdapter mAdapter;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout holding multiStatusView must be set here, before initView looks that id up.
        setContentView(R.layout.basic_layout_multi_status);
        super.onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        // The refresh layout and the list come from this content layout, so they are found through
        // multipleStatusView.
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(mActivity, mRefreshLayout);
        // Both gestures stay off until dataSuccess shows a page, so an empty or failed first load
        // offers no pull or load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        // The adapter is created and attached before initRecyclerViewStyle runs, so the styling
        // code sees it already set.
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        initRecyclerViewStyle(mRecyclerView);
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the first load for the current mType through the no-argument
                // initData.
                initData();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onPageLoadMore(mType);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPageRefresh(mType);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(int position, View rootView, T data) {
                // Clicks are forwarded with the item's position and data; the row's root view is
                // not passed on.
                onPageItemClick(position, data);
            }
        });
    }

    protected abstract void onPageItemClick(int position, T data);

    protected abstract void onPageRefresh(int type);

    protected abstract void onPageLoadMore(int type);

    @Override
    public abstract void initData(int type);

    /**
     * Overload that fills in the current mType, used by the retry button.
     */
    public void initData() {
        initData(mType);
    }

    public abstract CommonRecyclerAdapter getRecyclerAdapter();


    @Override
    public void dataSuccess(List<T> list, boolean isRefresh) {
        // Switches to the content state, passes isRefresh to the adapter unchanged, and only here
        // turns both gestures on; they stay on afterwards.
        multipleStatusView.showContent();
        mAdapter.addAll(list, isRefresh);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadFinish(boolean hasMore) {
        RefreshUtils.getInstance().finishLoading(hasMore, mRefreshLayout);
    }


    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();

    }

    protected abstract void initRecyclerViewStyle(RecyclerView recyclerView);

    @Override
    public boolean isLazyFragment() {
        // Returns false here, while MultiRefreshFragment returns true.
        return false;
    }
}
