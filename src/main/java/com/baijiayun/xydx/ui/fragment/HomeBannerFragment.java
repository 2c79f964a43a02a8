/*
 * Lists home banner entries of one category in a pull-to-refresh vertical list backed by
 * HomeBannerPresenter. newInstance stores the category in the arguments. On view creation the
 * views are built first, then the category is read, requested from the presenter and handed to a
 * new adapter, and then the refresh listener is attached. The presenter answers through the view
 * callbacks, which switch the MultipleStatusView between loading, empty, error, no-network and
 * content states and feed rows to the adapter.
 */
package com.baijiayun.xydx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.mvp.contract.HomeBannerContract;
import com.baijiayun.xydx.mvp.presenter.HomeBannerPresenter;
import com.baijiayun.xydx.ui.adapter.HomeBannerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeBannerFragment extends MvpFragment<HomeBannerContract.IHomeBannerPresenter> implements HomeBannerContract.IHomeBannerView {

    /**
     * The category is stored under the key "type", which initData reads back, so callers should
     * pass one of the HOME_BANNER_* codes.
     */
    public static HomeBannerFragment newInstance(int home_banner_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", home_banner_type);
        HomeBannerFragment homeBannerFragment = new HomeBannerFragment();
        homeBannerFragment.setArguments(bundle);
        return homeBannerFragment;
    }

    private RecyclerView mRecyclerView;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout mRefreshLayout;
    private CommonLineDividerDecoration decoration;

    private HomeBannerAdapter mAdapter;

    /**
     * These are the category codes for newInstance; the chosen code goes both to the presenter
     * request and to the adapter.
     */
    public static final int HOME_BANNER_TASK = 1;
    public static final int HOME_BANNER_EXAM = 2;
    public static final int HOME_BANNER_COURSE = 3;
    public static final int HOME_BANNER_TRAINING = 4;
    private int mType;

    @Override
    protected HomeBannerContract.IHomeBannerPresenter onCreatePresenter() {
        return new HomeBannerPresenter(this);
    }

    /**
     * The order matters here: initView must create mRefreshLayout and mRecyclerView before
     * initData sets the adapter and registerListener attaches to the refresh layout.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_home_banner);
        initView();
        initData();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = getViewById(R.id.multiStatusView);
        // The refresh layout and list belong to this content layout, so they are looked up through
        // multipleStatusView.
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(mActivity, mRefreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until the first successful response, when dataSuccess turns it on.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        // Draws a divider 1dp thick, converted to pixels, between the rows of the vertical list.
        decoration = new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                .setLineColor(getResources().getColor(R.color.common_line_color))
                .setLineWidthPx(DensityUtil.dp2px(1.0F))
                .setLinePaddingDp(10, 0, 10, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        // This requires the fragment to be created through newInstance, because otherwise
        // getArguments() returns null.
        mType = getArguments().getInt("type");
        mPresenter.getHomeBannerList(mType);
        mAdapter = new HomeBannerAdapter(mActivity);
        mAdapter.setmType(mType);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses the presenter's two-boolean overload, not the category request
                // used by the first load and by refresh.
                mPresenter.getHomeBannerList(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh repeats the initial request for the stored category.
                mPresenter.getHomeBannerList(mType);
            }
        });
    }

    @Override
    public void dataSuccess(List data, boolean hasNextPage) {
        multipleStatusView.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableRefresh(true);
        mAdapter.addAll(data, hasNextPage);
    }


    @Override
    public void loadFinish(boolean isSuccess) {
        // Passes the success flag to RefreshUtils to end the refresh layout's loading state.
        RefreshUtils.getInstance().finishLoading(isSuccess, mRefreshLayout);
    }

    /**
     * The presenter drives this callback and the three below, each switching MultipleStatusView to
     * the matching state.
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
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
