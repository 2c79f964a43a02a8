/*
 * Lists the user's past point exchanges in a paged list. The presenter fetches pages, setRecord
 * either replaces or appends rows, and loadFinish tells the refresh layout whether more pages
 * remain. Pull-to-refresh and load-more stay disabled until the first page arrives, so neither
 * gesture can start while the initial request is running.
 */
package com.baijiayun.module_point.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.adapter.ExchangeAdapter;
import com.baijiayun.module_point.bean.ExchangeRecord;
import com.baijiayun.module_point.mvp.contract.ExchangeRecordContract;
import com.baijiayun.module_point.mvp.presenter.ExchangeRecordPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/point/point_exchangerecord")
public class ExchangeRecordActivity extends MvpActivity<ExchangeRecordPresenter> implements ExchangeRecordContract.IExchangeRecordView {

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private TopBarView mTopBarView;
    private ExchangeAdapter mAdapter;

    @Override
    protected ExchangeRecordPresenter onCreatePresenter() {
        return new ExchangeRecordPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.point_activity_exchange);
        mRecycler = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("兑换记录");
        // Shared refresh styling is applied first, and then both gestures are turned off until
        // setRecord turns them back on.
        RefreshUtils.getInstance().defaultRefreSh(this, mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mAdapter = new ExchangeAdapter(new ArrayList<>());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                onBackPressed();
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true asks for the first page again; false in onLoadMore asks for the next one.
                mPresenter.getRecord(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getRecord(false);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load is a refresh, so its rows replace the adapter's empty list.
        mPresenter.getRecord(true);
    }

    @Override
    public void setRecord(boolean isRefresh, List<ExchangeRecord> datas) {
        // A refresh swaps in the new list, and a load-more appends to what is already shown.
        if (isRefresh) {
            mAdapter.setNewData(datas);
        } else {
            mAdapter.addData(datas);
        }
        // Turned on after every delivery; this is the point where the gestures first become
        // available.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // hasMore decides whether further load-more gestures are allowed once the spinner stops.
        RefreshUtils.getInstance().finishLoading(hasMore, mRefreshLayout);
    }
}
