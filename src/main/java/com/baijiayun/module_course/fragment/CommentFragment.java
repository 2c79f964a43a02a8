/*
 * Lists a course's comments under a header row and lets buyers post a new rating. initView reads
 * the arguments and asks the presenter for the first page; the presenter answers through
 * dataSuccess, loadFinish and postSuccess. The adapter's list always starts with a blank
 * CommentsBean for the header. When the user's own comment is known, it follows at index 1, ahead
 * of the fetched comments. After a post, the host activity refreshes, and setBean rebuilds the
 * list around the updated own comment.
 */
package com.baijiayun.module_course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.module_common.R;
import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.module_course.adapter.CommentAdapter;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.CommentContract;
import com.baijiayun.module_course.mvp.presenter.CommentPresenter;
import com.baijiayun.module_course.view.EvalutePop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentFragment extends MvpFragment<CommentPresenter> implements CommentContract.ICommentView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    private EvalutePop dialog;
    private String courseId;
    /**
     * When true, a header click opens the rating dialog; otherwise it shows a purchase prompt.
     */
    private boolean isBuy;
    /**
     * The user's own comment. When it is non-null it is shown at adapter index 1, right after the
     * header placeholder.
     */
    private CourseInfoDetailBean.UserCommentBean bean;


    //isBuy为true则可以评论否则不能评论
    public static CommentFragment newInstance(String courseId, CourseInfoDetailBean.UserCommentBean bean, boolean isBuy) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", courseId);
        bundle.putParcelable("header", bean);
        bundle.putBoolean("isBuy", isBuy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves the header bean null and isBuy false, so a header click here always ends in the
     * purchase toast.
     */
    public static CommentFragment newInstance(String courseId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommentPresenter onCreatePresenter() {
        return new CommentPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.basic_layout_refresh);
        initView();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mRefreshLayout.setBackgroundResource(R.color.white);
        RefreshUtils.getInstance().defaultRefreSh(getActivity(), mRefreshLayout);
        // Pull-to-refresh stays off, and the empty onRefresh matches that. Load-more begins
        // disabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        mAdapter = new CommentAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        if (getArguments() != null) {
            courseId = getArguments().getString("id");
            // The request goes out before bean and isBuy are read below, and dataSuccess uses bean
            // to decide whether to insert the own comment.
            mPresenter.getComments(courseId);
        }

        if (getArguments() != null) {
            bean = getArguments().getParcelable("header");
            mAdapter.setBean(bean);
        }
        if (getArguments() != null) {
            isBuy = getArguments().getBoolean("isBuy");
        }
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; its results reach dataSuccess and are appended.
                mPresenter.getComments(false);
            }
        });

        mAdapter.setHeaderClickCallBack(new CommentAdapter.HeaderClickCallBack() {
            @Override
            public void onClick() {
                if (checkLogin()) {
                    if (isBuy)
                    {
                        dialog = new EvalutePop(getActivity());
                        dialog.setmCallBack(new EvalutePop.OnClickCallBack() {
                            @Override
                            public void onClick(String content, String grade) {

                                // Posts the rating and closes the dialog at once. The refresh
                                // happens later, in postSuccess.
                                mPresenter.postComment(courseId, content, grade);
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mRecyclerView);
                    }else {
                        showToastMsg("请先购买课程或加入学习");
                    }

                }
            }
        });
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showErrorData() {

    }

    @Override
    public void showNoNetWork() {

    }

    @Override
    public void dataSuccess(List<CommentsBean> data, boolean isFirst) {
        // A single blank CommentsBean that fills the header slot at index 0.
        List<CommentsBean> list = new ArrayList<>();
        list.add(new CommentsBean());
        if (bean != null) {
            // The true flag is used where the list starts over, and false where items are
            // appended. With a known own comment and a first page of 10, the list ends as
            // placeholder, own comment and 10 others, 12 items in all.
            if (isFirst) {
                mAdapter.addAll(list, true);
                List<CommentsBean> comments = new ArrayList<>();

                CommentsBean ownComment = new CommentsBean();
                ownComment.setAvatar(bean.getAvatar());
                ownComment.setContent(bean.getContent());
                ownComment.setCreated_at(bean.getCreated_at());
                // Integer.parseInt throws NumberFormatException if the grade is null or not a
                // whole number.
                ownComment.setGrade(Integer.parseInt(bean.getGrade()));
                ownComment.setName(bean.getName());

                comments.add(ownComment);
                comments.addAll(data);

                mAdapter.addAll(comments, false);
            } else {
                mAdapter.addAll(data, false);
            }
        } else {
            // Without an own comment, the first page is simply placeholder followed by the fetched
            // comments.
            if (isFirst) {
                mAdapter.addAll(list, true);
                mAdapter.addAll(data, false);
            } else {
                mAdapter.addAll(data, false);
            }
        }
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }


    @Override
    public void loadFinish(boolean hasMore) {
        RefreshUtils.getInstance().finishLoading(hasMore, mRefreshLayout);
    }

    /**
     * The host activity must be a CourseInfoDetailActivity, or the cast throws ClassCastException.
     * requireNonNull throws if the fragment is no longer attached.
     */
    @Override
    public void postSuccess() {
        //重新获取评价
        ((CourseInfoDetailActivity) (Objects.requireNonNull(getActivity()))).refreshComment();
    }

    /**
     * Requires a non-null bean and an existing adapter, so it may only be called after initView.
     * The old own comment is at index 1 only if a bean was already set, which hadOwnComment
     * records before the field is overwritten.
     */
    public void setBean(CourseInfoDetailBean.UserCommentBean bean) {
        boolean hadOwnComment = this.bean != null;
        this.bean = bean;
        mAdapter.setBean(bean);
        List<CommentsBean> comments = new ArrayList<>();

        CommentsBean ownComment = new CommentsBean();
        ownComment.setAvatar(bean.getAvatar());
        ownComment.setContent(bean.getContent());
        ownComment.setCreated_at(bean.getCreated_at());
        ownComment.setGrade(Integer.parseInt(bean.getGrade()));
        ownComment.setName(bean.getName());

        comments.add(ownComment);
        // Strips the placeholder, plus the old own comment when there was one, then keeps the
        // rest. For example, [placeholder, old, c1, c2] becomes [new, c1, c2]. This edits the
        // adapter's own list directly, so the reset below must follow.
        if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
            mAdapter.getItems().remove(0);
            if (hadOwnComment && mAdapter.getItems().size() > 0) {
                mAdapter.getItems().remove(0);
            }
            comments.addAll(mAdapter.getItems());
        }


        List<CommentsBean> list = new ArrayList<>();
        list.add(new CommentsBean());

        // Restores the header placeholder first, then appends the new own comment and the others.
        // The example ends as [placeholder, new, c1, c2].
        mAdapter.addAll(list, true);
        mAdapter.addAll(comments, false);
    }
}
