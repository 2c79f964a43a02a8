/*
 * Shows one teacher's detail page, opened through the "/teacher/detail" route. processLogic reads
 * the teacher id extra and asks the presenter for details. dataSuccess fills a header (avatar,
 * name, info) and replaces the course list. The presenter drives the MultipleStatusView through
 * the show* callbacks and loadFinish. registerListener dereferences the views and adapter created
 * in initView, so it must run after initView.
 */
package com.baijiayun.module_teacher.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_teacher.R;
import com.baijiayun.module_teacher.adapter.TeacherAdapter;
import com.baijiayun.module_teacher.bean.BigShotListBean;
import com.baijiayun.module_teacher.bean.CourseDataBean;
import com.baijiayun.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.module_teacher.mvp.contact.TeacherDetailContact;
import com.baijiayun.module_teacher.mvp.presenter.TeacherDetailPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/teacher/detail")
public class TeacherDetailActivity extends MvpActivity<TeacherDetailPresenter> implements TeacherDetailContact.ITeacherDetailView {
    /**
     * Intent extra key; processLogic reads it with getStringExtra, so callers must store the id as
     * a String.
     */
    public static final String EXTRA_TEACHER_ID = "teacher_id";


    private TopBarView mTopBarView;
    private MultipleStatusView mMultipleStateView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private RoundImageView mRivAvatar;
    private TextView mTvName;
    private TextView mTvInfo;

    private TeacherAdapter mAdapter;

    private String teacherID;
    /**
     * teacherUserId and teachName are only set in dataSuccess, so an avatar tap before data
     * arrives routes with null values.
     */
    private String teacherUserId;
    private String teachName;

    @Override
    protected TeacherDetailPresenter onCreatePresenter() {
        return new TeacherDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.teacher_activity_teacher_detail);

        mTopBarView = getViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("大咖来了");
        mMultipleStateView = getViewById(R.id.multiStatusView);
        mMultipleStateView.setContentViewResId(R.layout.teacher_layout_teacher_detail);
        // The refresh layout lives inside the content layout given to the status view, so it is
        // looked up there.
        mRefreshLayout = mMultipleStateView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(this, mRefreshLayout);
        // Both pull-to-refresh and load-more are off, so the load-more listener registered below
        // does not fire unless one is re-enabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Inflated without a parent and added as the adapter's header, so the avatar, name and
        // info scroll with the course rows.
        View v = View.inflate(this, R.layout.teacher_layout_teacher_detail_header, null);
        mRivAvatar = v.findViewById(R.id.riv_avatar);
        mTvName = v.findViewById(R.id.tv_name);
        mTvInfo = v.findViewById(R.id.tv_info);

        // Starts empty; dataSuccess swaps in the fetched courses with setNewData.
        mAdapter = new TeacherAdapter(new ArrayList<CourseDataBean>());
        mAdapter.addHeaderView(v);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                onBackPressed();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Re-requests the whole detail for the same teacher rather than a further page.
                mPresenter.getTeacherDetail(teacherID);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the click position directly as an index into the adapter's course data
                // list, then opens that course by its id.
                CourseDataBean bean = mAdapter.getData().get(position);
                ARouter.getInstance().build("/course/newinfo").withString("course_id", bean.getId()).navigation();
            }
        });
        mRivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the teacher's user id from the detail data, not the route's teacher id,
                // with "0" for isSelf.
                ARouter.getInstance().build("/liveroom/main").withString("isSelf", "0").withString("title", teachName).withString("id", teacherUserId).navigation();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        teacherID = getIntent().getStringExtra(EXTRA_TEACHER_ID);
        mPresenter.getTeacherDetail(teacherID);
    }

    @Override
    public void dataSuccess(TeacherDetailBean teacherDetailBean) {
        mMultipleStateView.showContent();
        // Both the user id and the header fields come from big_shot_list; if it is null, this line
        // throws after the content view is already shown.
        teacherUserId = teacherDetailBean.getBig_shot_list().getUser_id();
        BigShotListBean bean = teacherDetailBean.getBig_shot_list();
        GlideManager.getInstance().setCommonPhoto(mRivAvatar, this, bean.getImage());

        mTvName.setText(bean.getName());
        teachName = bean.getName();
        mTvInfo.setText(bean.getAbstractX());
        List<CourseDataBean> list = teacherDetailBean.getCourse_data();
        mAdapter.setNewData(list);
    }

    @Override
    public void loadFinish(boolean isSeccess) {
        // Hands the success flag to RefreshUtils so it can stop the refresh layout's loading
        // indicator.
        RefreshUtils.getInstance().finishLoading(isSeccess, mRefreshLayout);
    }

    @Override
    public void showLoadView() {
        mMultipleStateView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStateView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStateView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStateView.showError();
    }


}
