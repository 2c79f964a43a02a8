/*
 * Shows the same status-view-wrapped paged list as MultiRecyclerFragment, but loading is driven by
 * a MultiRefreshPresenter instead of subclass hooks. initData asks the presenter for the first
 * page of the given type; pull-to-refresh and load-more call the presenter's boolean getList,
 * which reuses the type stored by the last getList(int). The presenter then calls back
 * dataSuccess, loadFinish and the state methods. Gestures stay disabled until the first page is
 * shown.
 */
package com.baijiayun.module_common.template.multirefresh;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.basic.R;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class MultiRefreshFragment<T, P extends MultiRefreshPresenter> extends ViewPagerFragment<P> implements IMultiRefreshView<T> {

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
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(mActivity, mRefreshLayout);
        // Both gestures stay off until dataSuccess shows a page, so an empty or failed first load
        // offers no pull or load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        // Here the styling runs before the adapter is created and attached.
        initRecyclerViewStyle(mRecyclerView);
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(int type) {
        // The presenter stores this type, resets to page 0 and shows the loading state before
        // requesting page 1.
        mPresenter.getList(type);
    }

    public void initData() {
        initData(mType);
    }

    protected abstract CommonRecyclerAdapter getRecyclerAdapter();

    @Override
    protected void registerListener() {
        super.registerListener();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the first load with mType, so the loading state is shown again.
                initData();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true resets the page counter; neither gesture call shows the loading view, so a
                // failure only ends the gesture instead of showing the error state.
                mPresenter.getList(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false keeps the counter, so this requests one past the last non-empty page
                // received.
                mPresenter.getList(false);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(int position, View rootView, T data) {
                onPageItemClick(position, data);
            }
        });
    }

    protected abstract void onPageItemClick(int position, T data);

    @Override
    public void showNoMoreToast() {
    }

    @Override
    public void dataSuccess(List<T> list, boolean isRefresh) {
        // Switches to content, passes isRefresh to the adapter unchanged, and enables both
        // gestures from here on.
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
        // Returns true here, while MultiRecyclerFragment returns false.
        return true;
    }
}
