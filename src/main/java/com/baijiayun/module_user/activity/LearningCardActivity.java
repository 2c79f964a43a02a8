/*
 * Lists the user's learning cards in a vertical RecyclerView and opens the redemption screen from
 * the top bar. The presenter loads the cards on start and drives a MultipleStatusView through its
 * loading, no-network, empty, error and content states. When the redemption screen returns
 * RESULT_OK under request code 1, the list is fetched again, so newly redeemed cards appear
 * without reopening the page.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.LearningCardAdapter;
import com.baijiayun.module_user.bean.LearningCardBean;
import com.baijiayun.module_user.mvp.contract.LearningCardContract;
import com.baijiayun.module_user.mvp.presenter.LearningCardPresenter;

import java.util.List;

/**
 * Registered with ARouter under this path, so it is opened by path string rather than by class
 * reference.
 */
@Route(path = "/user/learningcard")
public class LearningCardActivity extends MvpActivity<LearningCardContract.ILearningCardPresenter> implements LearningCardContract.ILearningCardView {
    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private MultipleStatusView mMultipleStatusView;
    private LearningCardAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LearningCardContract.ILearningCardPresenter onCreatePresenter() {
        return new LearningCardPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.user_activity_learning_card);
        mMultipleStatusView = findViewById(R.id.multiStatusView);
        mMultipleStatusView.setContentViewResId(R.layout.basic_layout_recycler);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topBarView);
        mAdapter = new LearningCardAdapter(this);
        // The list gets 10dp of padding on all sides and a 10dp divider between items, and it is
        // laid out top to bottom without reversing.
        mRecyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayout.VERTICAL).setLineWidthDp(10));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when the top bar starts LearningCardConvertActivity,
        // which sets RESULT_OK from its success dialog; any other result skips the reload.
        if (requestCode == LearningCardConvertActivity.REQUEST_CONVERT_LEARNING_CARD && resultCode == RESULT_OK) {
            mPresenter.getLearningCardInfo();
        }
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action value 2 closes the page and action value 3 opens redemption for a result;
                // any other value is ignored.
                switch (action) {
                    case TopBarView.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case TopBarView.ACTION_RIGHT_TEXT:
                        startActivityForResult(new Intent(LearningCardActivity.this, LearningCardConvertActivity.class), LearningCardConvertActivity.REQUEST_CONVERT_LEARNING_CARD);
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getLearningCardInfo();
    }

    @Override
    public void dataSuccess(List<LearningCardBean> data) {
        // Leaves any loading, empty or error state before the adapter receives the list.
        mMultipleStatusView.showContent();
        mAdapter.addAll(data, true);
    }

    @Override
    public void showLoadView() {
        mMultipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStatusView.showError();

    }
}
