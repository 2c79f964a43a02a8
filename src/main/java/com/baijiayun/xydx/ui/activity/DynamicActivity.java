/*
 * Shows the current user's dynamics as a paged list inside a MultipleStatusView. processLogic asks
 * the presenter for the first page, and the presenter answers through the show methods, which
 * switch the view between loading, no network, error, empty and content. Pull-to-refresh and
 * load-more stay disabled until a page has loaded successfully. After that they call
 * getMyDynamics(true) and getMyDynamics(false).
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.DynamicBean;
import com.baijiayun.xydx.mvp.contract.DynamicContrac;
import com.baijiayun.xydx.mvp.presenter.DynamicPresenter;
import com.baijiayun.xydx.ui.adapter.DynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Route(path = "/dynamic/mydynamiclist")
public class DynamicActivity extends MvpActivity<DynamicPresenter> implements DynamicContrac.IDynamicView {
    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private DynamicAdapter mAdapter;

    @Override
    protected DynamicPresenter onCreatePresenter() {
        return new DynamicPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic);
        topBarView = findViewById(R.id.topBarView);
        topBarView.getCenterTextView().setText(getString(R.string.my_dynamic));
        multipleStatusView = getViewById(R.id.multiStatusView);
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);
        // The refresh layout and the recycler belong to the content layout set on the status view,
        // so they are looked up inside it.
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        // Both gestures start off, so neither can fire before the first page arrives.
        // showDataSuccess turns them on.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        RefreshUtils.getInstance().defaultRefreSh(this,mRefreshLayout);
        mRecycler = multipleStatusView.findViewById(R.id.recyclerView);
        mAdapter = new DynamicAdapter(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false asks for the next page and true asks for the first page again.
                mPresenter.getMyDynamics(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getMyDynamics(true);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getMyDynamics(true);
    }

    /**
     * Shows the list and passes the page to the adapter together with the presenter's isRefresh
     * flag. Both gestures are enabled here, so they become usable only after data has arrived.
     */
    @Override
    public void showDataSuccess(List<DynamicBean> dynamicBeans, boolean isRefresh) {
        multipleStatusView.showContent();
        mAdapter.addAll(dynamicBeans,isRefresh);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    /**
     * Ends the running refresh or load-more on the layout through RefreshUtils, passing the
     * presenter's isOver flag.
     */
    @Override
    public void loadFinish(boolean isOver) {
        RefreshUtils.getInstance().finishLoading(isOver,mRefreshLayout);
    }

    /**
     * Each status method switches the MultipleStatusView to one state. showContent in
     * showDataSuccess is the only way back to the list.
     */
    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }


    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }
}
