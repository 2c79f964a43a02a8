/*
 * Shows a paged list of forum posts in a lazily created fragment, with ForumPresenter doing the
 * loading and deleting. On creation it inflates the layout, wires the views and listeners in that
 * order, then asks for the first page. Pull-to-refresh asks with true and load-more with false,
 * and results come back through the ForumContract view callbacks below. Taps on a row or its
 * comment icon open a detail screen chosen by the post's type, and the post button opens a bottom
 * popup with three kinds of new post, hidden while the list scrolls down.
 */
package com.baijiayun.xydx.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_forum.adapter.ForumListAdapter;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.mvp.contract.ForumContract;
import com.baijiayun.module_forum.mvp.presenter.ForumPresenter;
import com.baijiayun.xydx.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * The class is its own row-click, child-click, refresh and load-more listener, so initView
 * registers this for each of them.
 */
public class LifeFragment extends MvpFragment<ForumPresenter> implements
        ForumContract.IForumView, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    private LoadingLayout loadingLayout;
    private SmartRefreshLayout refreshLayout;
    private TopBarView topBarView;
    private RecyclerView rvForum;
    private TextView tvPost;

    /**
     * Built on the first tap of the post button and reused on every later tap.
     */
    private PopupWindow popupWindow;
    /**
     * Created in initView; registerListener dereferences it, so initView must run first.
     */
    private ForumListAdapter mAdapter;

    @Override
    protected ForumPresenter onCreatePresenter() {
        return new ForumPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be inflated before initView, whose findViewById calls would otherwise
        // find nothing.
        setContentView(R.layout.fragment_forum_list);
        initView();
        // Runs after initView because it uses rvForum, topBarView, tvPost and mAdapter, which
        // initView assigns.
        registerListener();

        // The first page is requested with false, so showSuccessData appends it to the adapter's
        // empty list instead of replacing it.
        mPresenter.getForumList(false);
    }

    @Override
    public void initView() {
        super.initView();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout_forum);
        topBarView = (TopBarView) findViewById(R.id.top_bar_view_forum);
        rvForum = (RecyclerView) findViewById(R.id.rv_forum);
        tvPost = (TextView) findViewById(R.id.tv_post_forum);

        //下拉刷新与上拉加载更多初始化
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);

        rvForum.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvForum.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter starts empty and is handed the presenter along with the data.
        mAdapter = new ForumListAdapter(new ArrayList<LifeCircle.ListBean>(), mPresenter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        rvForum.setAdapter(mAdapter);
        ((DefaultItemAnimator) rvForum.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void registerListener() {
        super.registerListener();

        // Toggles the post button from the vertical scroll direction.
        rvForum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved toward its top, which shows the button; a dy
                // of 0 (pure horizontal movement) changes nothing.
                if (dy < 0) {
                    scrollUp();
                } else if (dy > 0) {
                    scrollDown();
                }
            }
        });

        topBarView.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/forum/search").navigation();
            }
        });

        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post popup opens only when checkLogin returns true.
                if (checkLogin()) {
                    showPostPopView();
                }
            }
        });

        mAdapter.setDeleteCallBack(new ForumListAdapter.DeleteCallBack() {
            @Override
            public void delete(String forumId, int position) {
                // Deletion is confirmed first; forumId and position are captured so the positive
                // button can pass them on.
                CommonMDDialog dialog = new CommonMDDialog(getActivity());
                dialog.setContentTxt("您确定要删除吗？")
                        .setPositiveTxt("确定")
                        .setNegativeTxt("取消")
                        .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                            @Override
                            public void positiveClick() {
                                // The dialog is dismissed in both branches; only the positive one
                                // reaches the presenter, and updateDelete is the view callback
                                // that later removes the row.
                                mPresenter.delete(forumId, position);
                                dialog.dismiss();
                            }
                        })
                        .setOnNegativeClickListener(new CommonMDDialog.OnNegativeClickListener() {
                            @Override
                            public void negativeClick() {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // true marks a refresh, so the page that comes back replaces the list.
        mPresenter.getForumList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // false marks a further page, which is appended.
        mPresenter.getForumList(false);
    }

    @Override
    public void showSuccessData(List<LifeCircle.ListBean> data, boolean isRefresh) {
        if (isRefresh) {
            // A refresh swaps in the new list; any other result is added after the rows already
            // shown.
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void showFailedData(ApiException e) {
        // Both indicators are finished because a failure can follow either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void loadFinish(boolean success) {
        // Hands the success flag and the refresh layout to the shared RefreshUtils helper, which
        // ends the loading state.
        RefreshUtils.getInstance().finishLoading(success, refreshLayout);
    }

    @Override
    public void updateDelete(int position) {
        // The position is the one passed through mPresenter.delete from the confirm dialog.
        mAdapter.notifyRemoved(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LifeCircle.ListBean data = mAdapter.getData().get(position);
        // Type 1 opens the video detail and type 2 the plain detail with only the id. Any other
        // type opens the plain detail with the author's id too. For example, type 3, id 42, user 7
        // builds "/forum/detail" with forum_id "42" and forum_user "7".
        if(data.getType() == 1) {
            ARouter.getInstance().build("/forum/detail_video").
                    withString("forum_id", String.valueOf(data.getId())).navigation();
        }else if(data.getType() == 2) {
            ARouter.getInstance().build("/forum/detail").
                    withString("forum_id", String.valueOf(data.getId())).navigation();
        }else {
            ARouter.getInstance().build("/forum/detail").
                    withString("forum_id", String.valueOf(data.getId())).
                    withString("forum_user", String.valueOf(data.getUser_id())).navigation();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The comment icon routes by type exactly as a row tap does.
            case R.id.iv_comment:
                LifeCircle.ListBean data = mAdapter.getData().get(position);
                if(data.getType() == 1) {
                    ARouter.getInstance().build("/forum/detail_video").
                            withString("forum_id", String.valueOf(data.getId())).navigation();
                }else if(data.getType() == 2) {
                    ARouter.getInstance().build("/forum/detail").
                            withString("forum_id", String.valueOf(data.getId())).navigation();
                }else {
                    ARouter.getInstance().build("/forum/detail").
                            withString("forum_id", String.valueOf(data.getId())).
                            withString("forum_user", String.valueOf(data.getUser_id())).navigation();
                }
                break;
            default:
                break;
        }
    }

    private void showPostPopView() {
        // The views and listeners are created only once; the lambdas read the popupWindow field,
        // which is assigned a few lines below before any of them can fire.
        if (popupWindow == null) {
            View popView = View.inflate(getActivity(), R.layout.forum_popup_post, null);
            LinearLayout llPostVideo = popView.findViewById(R.id.ll_post_video);
            LinearLayout llPostTxt = popView.findViewById(R.id.ll_post_txt);
            LinearLayout llPostArticle = popView.findViewById(R.id.ll_post_article);
            // A touch that the option rows do not consume reaches this listener and closes the
            // popup; returning false leaves the event unconsumed.
            popView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            llPostVideo.setOnClickListener(view -> {
                popupWindow.dismiss();
                ARouter.getInstance().build("/forum/post_video").navigation();
            });
            llPostTxt.setOnClickListener(view -> {
                popupWindow.dismiss();
                ARouter.getInstance().build("/forum/post_txt").navigation();
            });
            llPostArticle.setOnClickListener(view -> {
                popupWindow.dismiss();
                ARouter.getInstance().build("/forum/post_article").navigation();
            });

            // Full width, content height and focusable, so the popup takes focus while shown.
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.Forum_Share_Anim_Bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The window's opacity is restored on every dismissal, whether from an option, a touch
            // or the platform.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(getActivity(), 1f);
                }
            });
        }
        // Anchored to the activity's content root at bottom centre with no offset.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The window is dimmed only after the popup is shown; the dismiss listener sets it back to
        // 1.
        setAlpha(getActivity(), 0.7f);
    }

    private void setAlpha(Activity act, float alpha) {
        // Alpha on the window's layout parameters fades the whole activity window, not just the
        // list, and it only takes effect once written back with setAttributes.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        act.getWindow().setAttributes(lp);
    }

    private void scrollDown() {
        // INVISIBLE keeps the button's layout space, so the views around it do not shift while it
        // is hidden.
        tvPost.setVisibility(View.INVISIBLE);
    }

    private void scrollUp() {
        tvPost.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isLazyFragment() {
        // Returning true makes the base fragment build its content in onCreateViewLazy.
        return true;
    }
}
