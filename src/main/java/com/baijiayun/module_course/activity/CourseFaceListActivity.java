/*
 * Shows the face-to-face course list, loaded in one request with no paging. processLogic asks the
 * presenter from onCreatePresenter for the list. The presenter answers through the view callbacks,
 * which switch the status view between loading, no network, error, empty and content. On success
 * the list goes to the adapter built in initView, and tapping a row opens the training detail page
 * for that row's id. registerListener uses topBarView and mAdapter, so initView must run before
 * it.
 */
package com.baijiayun.module_course.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.CourseFaceAdapter;
import com.baijiayun.module_course.bean.CourseFaceBean;
import com.baijiayun.module_course.mvp.contract.CourseFaceContract;
import com.baijiayun.module_course.mvp.presenter.CourseFacePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 面授课程列表：首页面授课"更多"进来，点一门课进它的培训详情
 */
@Route(path = RouterConstant.PAGE_FACE_LIST)
public class CourseFaceListActivity extends MvpActivity<CourseFacePresenter> implements CourseFaceContract.ICourseFaceView {

    private TopBarView topBarView;
    private MultipleStatusView multipleStatusView;
    private CourseFaceAdapter mAdapter;

    @Override
    protected CourseFacePresenter onCreatePresenter() {
        return new CourseFacePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_detail);
        topBarView = (TopBarView) getViewById(R.id.top_bar_view);
        topBarView.getCenterTextView().setText(R.string.course_face_list);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        // Both pull gestures are off because getFaceList takes no page and no arguments. There is
        // nothing to refresh or load more, so the list loads once per screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CourseFaceAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button closes the page; other actions are ignored.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseFaceBean>() {
            @Override
            public void onItemClick(int index, View v, CourseFaceBean item) {
                // The course id travels under the extra key that TrainInfoDetailActivity defines.
                // The route path is a literal string here, not a RouterConstant entry.
                ARouter.getInstance().build("/course/train").withString(TrainInfoDetailActivity.EXTRA_COURSE_ID, item.getId()).navigation();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getFaceList();
    }

    @Override
    public void showSuccessData(List<CourseFaceBean> faceBeanList) {
        // The status view leaves the loading state before the items are handed to the adapter.
        multipleStatusView.showContent();
        mAdapter.addAll(faceBeanList, true);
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
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }
}
