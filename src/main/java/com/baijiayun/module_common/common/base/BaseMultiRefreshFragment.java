/*
 * Base fragment for a paged list shown inside a MultipleStatusView, which switches among loading,
 * empty, error, no-network and content panes. initView wires the refresh layout, the recycler view
 * and the subclass adapter. registerListener sends retry taps and pull gestures to the
 * MultiRefreshPresenter, which answers through the IMultiRefreshView callbacks. Subclasses supply
 * the recycler styling and the adapter.
 */
package com.baijiayun.module_common.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.template.multirefresh.IMultiRefreshView;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshPresenter;
import com.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiRefreshFragment<T, P extends MultiRefreshPresenter> extends ViewPagerFragment<P> implements IMultiRefreshView<T> {
    protected MultipleStatusView multipleStatusView;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Refers only to the most recently delivered list, not to the adapter's accumulated items,
     * because dataSuccess replaces it on every call.
     */
    protected List<T> mList;

    protected abstract void initRecyclerViewStyle(RecyclerView recyclerView);

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getRecyclerAdapter();

    protected abstract void countDown();

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The content view is set before super runs; views that initView looks up, such as
        // R.id.multiStatusView, come from this layout.
        setContentView(R.layout.basic_layout_multi_status);
        super.onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = getViewById(R.id.multiStatusView);
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);

        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(mActivity, mRefreshLayout);
        // Both gestures start disabled and are enabled only in dataSuccess, so the user cannot
        // refresh or page until a first load succeeds.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        // Styling runs before the adapter is obtained and attached, and mList starts empty.
        initRecyclerViewStyle(mRecyclerView);
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mList = new ArrayList<>();
    }

    @Override
    public void initData(int type) {
        mPresenter.getList(type);
    }

    /**
     * Reloads with the inherited mType; the retry button uses this after an error or no-network
     * pane.
     */
    public void initData() {
        initData(mType);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true asks the presenter to refresh and false to load more; these overloads
                // differ from the getList(int) used by initData.
                mPresenter.getList(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getList(false);
            }
        });
    }

    @Override
    public void dataSuccess(List<T> list, boolean isFresh) {
        multipleStatusView.showContent();
        mList = list;
        // A fresh result replaces the adapter's data; otherwise the new items are appended after
        // those already shown.
        if (isFresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // hasMore is passed on to RefreshUtils, which ends the refresh layout's loading state.
        RefreshUtils.getInstance().finishLoading(hasMore, mRefreshLayout);
    }

    @Override
    public void showNoMoreToast() {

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
}
