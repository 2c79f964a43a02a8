/*
 * Shows one category of messages in a pull-to-refresh list and routes a tapped message to its
 * detail screen. The type comes from the arguments set in newInstance and is handed to
 * NoticePresenter for each load. The presenter answers through dataSuccess and loadFinished, which
 * replace or append rows and update the refresh layout. A tap opens a screen chosen by the
 * message's type, marks the row read locally, asks the presenter to record the read and redraws
 * the row.
 */
package com.baijiayun.module_notice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.module_notice.R;
import com.baijiayun.module_notice.activity.NoticeDetailActivity;
import com.baijiayun.module_notice.adapter.NoticeAdapter;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.baijiayun.module_notice.mvp.contract.NoticeContract;
import com.baijiayun.module_notice.mvp.presenter.NoticePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表 fragment
 */

public class NoticeListFragment extends MvpFragment<NoticePresenter> implements NoticeContract.INoticeView {
    /**
     * Type codes passed to newInstance; NoticeActivity uses only SYS_NOTICE and COURSE_NOTICE.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int SYS_NOTICE = 1; //系统通知
    public static final int COURSE_NOTICE = 2; //课程通知
    public static final int TASK_NOTICE = 3; //任务通知
    public static final int VERIFY_NOTICE = 4; //审评通知
    public static final int CIRCLE_NOTICE = 5; //社区通知

    private RecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;

    private SmartRefreshLayout swipeRefreshLayout;

    /**
     * Stays 0 if the fragment has no arguments, and that 0 is then sent with every load.
     */
    private int type;

    /**
     * type  1 系统消息  2课程消息
     *
     * @param type SYS_NOTICE   COURSE_NOTICE
     * @return NoticeListFragment
     */
    public static NoticeListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected NoticePresenter onCreatePresenter() {
        return new NoticePresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // initView must run before registerListener, which dereferences swipeRefreshLayout and
        // mAdapter; both stay null until initView assigns them.
        initView();
        registerListener();
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(EXTRA_TYPE);
        }
        // The first load takes the refresh path, so its rows replace the list rather than being
        // appended.
        mPresenter.getNoticeList(true, type);
    }

    @Override
    public void initView() {
        setContentView(R.layout.notice_fragment_list);
        swipeRefreshLayout = getViewById(R.id.refreshLayout);
        swipeRefreshLayout.setEnableRefresh(true);//是否启用上拉加载功能
        // Load-more stays off until the first dataSuccess turns it on, so paging cannot start
        // before the first page arrives.
        swipeRefreshLayout.setEnableLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        RefreshUtils.getInstance().defaultRefreSh(getActivity(), swipeRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mAdapter = new NoticeAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(getActivity(), 1)
                .setLineColor(getResources().getColor(R.color.common_line_color3))
                .setLinePaddingDp(15, 0, 15, 0)
                .setLineWidthDp(1));
    }

    @Override
    protected void registerListener() {
        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing true makes dataSuccess replace the rows; the load-more hook below passes
                // false, so its results are appended.
                mPresenter.getNoticeList(true, type);
            }
        });
        //加载更多监听
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getNoticeList(false, type);
            }
        });
        //消息点击
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeBean noticeBean = mAdapter.getData().get(position);
                // System and review messages open NoticeDetailActivity. Course and task messages
                // route by relevance_id to their own pages, and forum messages pick a route by
                // circle_type. An unknown type or circle_type opens nothing but still reaches the
                // read marking below.
                switch (noticeBean.getType()) {
                    case NoticeBean.TYPE_SYS:
                        // relevance_id is passed as the detail screen's read flag, so that screen
                        // skips its own read request only when relevance_id is 1.
                        NoticeDetailActivity.newInstance(getActivity(), noticeBean, noticeBean.getRelevance_id());
                        break;
                    case NoticeBean.TYPE_COURSE:
                        //课程详情
                        ARouter.getInstance().build("/course/newinfo").withString("course_id", String.valueOf(noticeBean.getRelevance_id())).navigation();
                        break;
                    case NoticeBean.TYPE_TASK:
                        //任务
                        ARouter.getInstance().build("/task/taskinfo").withString("taskId", String.valueOf(noticeBean.getRelevance_id())).navigation();
                        break;
                    case NoticeBean.TYPE_REVIEW:
                        NoticeDetailActivity.newInstance(getActivity(), noticeBean, noticeBean.getRelevance_id());
                        break;
                    case NoticeBean.TYPE_FORUM:
                        if (noticeBean.getCircle_type() == NoticeBean.VIDEO) {
                            ARouter.getInstance().build("/forum/detail_video")
                                    .withString("forum_id", String.valueOf(noticeBean.getRelevance_id()))
                                    .navigation();
                        } else if (noticeBean.getCircle_type() == NoticeBean.DYNAMICS) {
                            ARouter.getInstance().build("/forum/detail")
                                    .withString("forum_id", String.valueOf(noticeBean.getRelevance_id()))
                                    .withString("forum_user", String.valueOf("userid"))
                                    .navigation();
                        } else if (noticeBean.getCircle_type() == NoticeBean.ARTICLE) {
                            ARouter.getInstance().build("/forum/detail")
                                    .withString("forum_id", String.valueOf(noticeBean.getRelevance_id()))
                                    .navigation();
                        }
                        break;
                }
                // Setting READ before notifyItemChanged makes the adapter rebind the row with the
                // unread marker hidden, without waiting for the server.
                noticeBean.setIs_read(NoticeBean.READ);
                mPresenter.read(noticeBean.getUser_message_id());
                mAdapter.notifyItemChanged(position);
            }
        });

    }

    /**
     * These state callbacks are empty, so this fragment never shows a loading, empty, offline or
     * error view.
     */
    @Override
    public void showLoadView() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showNoNetWork() {

    }

    @Override
    public void showErrorData() {

    }

    @Override
    public void dataSuccess(boolean isRefresh, List<NoticeBean> list) {
        // A refresh replaces all rows with the new list; any other result is appended after the
        // existing rows.
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // Re-enabled after every successful load, including the first, since initView starts with
        // load-more off.
        swipeRefreshLayout.setEnableLoadMore(true);//恢复加载更多
    }

    @Override
    public void loadFinished(boolean hasMore) {
        // Passes hasMore and the layout to RefreshUtils.finishLoading; this fragment keeps no
        // paging state of its own.
        RefreshUtils.getInstance().finishLoading(hasMore, swipeRefreshLayout);
    }

    @Override
    public void readSuccess() {
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }
}
