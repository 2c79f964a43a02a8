/*
 * A lazily created list screen for forum posts backed by ForumPresenter. Pull-to-refresh and
 * load-more ask the presenter for pages using the current keyword, and the presenter answers
 * through the IForumView callbacks, which replace or append adapter rows and stop the refresh
 * indicators. Row and comment-icon taps open a detail route chosen by post type. Deletion runs
 * from an adapter callback through a confirmation dialog to the presenter, which reports back
 * through updateDelete. A bottom popup, built once and reused, offers three posting routes and
 * dims the window while it shows.
 */
package com.baijiayun.module_forum.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.utils.DividerDecoration;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.adapter.ForumListAdapter;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.mvp.contract.ForumContract;
import com.baijiayun.module_forum.mvp.presenter.ForumPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import tech.michaelx.loadinglibrary.LoadingLayout;

public class LifeFragment extends MvpFragment<ForumPresenter>
        implements ForumContract.IForumView, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvForum;
    private LoadingLayout loadingLayout;
    private ForumListAdapter mAdapter;
    private PopupWindow popupWindow;
    /**
     * Reused by every refresh and load-more request so that paging stays within the current
     * search.
     */
    private String keyword;

    @Override
    protected ForumPresenter onCreatePresenter() {
        return new ForumPresenter(this);
    }

    /**
     * Arguments are an empty Bundle, so initView finds no "keyword" and the field starts as null.
     */
    public static LifeFragment newInstance() {

        Bundle args = new Bundle();

        LifeFragment fragment = new LifeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.forum_fragment_forum_list);
        // initView must run before registerListener, which sets a callback on the adapter that
        // initView creates.
        initView();
        registerListener();
    }

    /**
     * Storing the key first lets later refreshes and load-mores reuse it; true is the same flag
     * onRefresh passes for a fresh first page.
     */
    public void searchByKey(String key) {
        this.keyword = key;
        mPresenter.getForumList(true, key);
    }

    @Override
    public void initView() {
        super.initView();
        // Bundle.getString returns null when the key is absent, so no search term is set by
        // default.
        keyword = getArguments().getString("keyword");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout_forum);
        rvForum = (RecyclerView) findViewById(R.id.rv_forum);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        rvForum.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration decoration = new DividerDecoration(getActivity(), 1);
        decoration.setDividerColorId(R.color.grey_hex_f6);
        decoration.setDividerLeftMargin(30);
        decoration.setDivideRightMargin(30);
        rvForum.addItemDecoration(decoration);
        // Starts empty; rows arrive only through showSuccessData.
        mAdapter = new ForumListAdapter(new ArrayList<>(), mPresenter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        rvForum.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Deletion is confirmed first; cancelling only closes the dialog and sends no request.
        mAdapter.setDeleteCallBack(new ForumListAdapter.DeleteCallBack() {
            @Override
            public void delete(final String id, final int position) {
                final CommonMDDialog dialog = new CommonMDDialog(LifeFragment.this.getActivity());
                dialog.setContentTxt("您确定要删除吗？").setPositiveTxt("确定").setNegativeTxt("取消").setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        // The row is not removed here; removal waits for the presenter to call
                        // updateDelete with this position.
                        mPresenter.delete(id, position);
                        dialog.dismiss();
                    }
                }).setOnNegativeClickListener(new CommonMDDialog.OnNegativeClickListener() {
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
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // true asks for a new first page, which showSuccessData uses to replace all rows.
        mPresenter.getForumList(true, keyword);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // false asks for the next page, which showSuccessData appends.
        mPresenter.getForumList(false, keyword);
    }

    @Override
    public void showSuccessData(List<LifeCircle.ListBean> data, boolean isNew) {
        // isNew true replaces every row, as after a refresh or new search; false adds the page
        // after the existing rows.
        if (isNew) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void showFailedData(ApiException error) {
        // Both indicators are stopped because a failure may come from either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // Passes hasMore to RefreshUtils so the layout ends its loading state according to whether
        // further pages remain.
        RefreshUtils.getInstance().finishLoading(hasMore, refreshLayout);
    }

    @Override
    public void updateDelete(int position) {
        mAdapter.notifyRemoved(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        LifeCircle.ListBean item = mAdapter.getData().get(position);
        // Type 1 opens the video detail, 2 the detail with id only, any other type the detail with
        // id and author; e.g. a type 3 item with id 15 and user 7 opens "/forum/detail" with
        // forum_id "15" and forum_user "7".
        if (item.getType() == 1) {
            ARouter.getInstance().build("/forum/detail_video")
                    .withString("forum_id", String.valueOf(item.getId()))
                    .navigation();
        }else if (item.getType()==2){
            ARouter.getInstance().build("/forum/detail")
                    .withString("forum_id", String.valueOf(item.getId()))
                    .navigation();
        }else {
            ARouter.getInstance().build("/forum/detail")
                    .withString("forum_id", String.valueOf(item.getId()))
                    .withString("forum_user", String.valueOf(item.getUser_id()))
                    .navigation();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the comment icon is handled, and it routes exactly like a row tap; taps on other
        // child views are ignored.
        if (view.getId() == R.id.iv_comment) {

            LifeCircle.ListBean item = mAdapter.getData().get(position);
            if (item.getType() == 1) {
                ARouter.getInstance().build("/forum/detail_video")
                        .withString("forum_id", String.valueOf(item.getId()))
                        .navigation();
            }else if (item.getType()==2){
                ARouter.getInstance().build("/forum/detail")
                        .withString("forum_id", String.valueOf(item.getId()))
                        .navigation();
            }else {
                ARouter.getInstance().build("/forum/detail")
                        .withString("forum_id", String.valueOf(item.getId()))
                        .withString("forum_user", String.valueOf(item.getUser_id()))
                        .navigation();
            }

        }
    }

    /**
     * The popup and its listeners are built on the first call only; later calls just show the same
     * instance again.
     */
    private void showPostPopView() {
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.forum_popup_post, null);
            LinearLayout postVideoLayout = view.findViewById(R.id.ll_post_video);
            LinearLayout postTxtLayout = view.findViewById(R.id.ll_post_txt);
            LinearLayout postArticleLayout = view.findViewById(R.id.ll_post_article);
            // Any touch on the popup's root closes it; returning false leaves the touch
            // unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            postVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option closes the popup before navigating, which also restores the
                    // window alpha through the dismiss listener.
                    popupWindow.dismiss();
                    ARouter.getInstance().build("/forum/post_video").navigation();
                }
            });
            postTxtLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    ARouter.getInstance().build("/forum/post_txt").navigation();
                }
            });
            postArticleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    ARouter.getInstance().build("/forum/post_article").navigation();
                }
            });

            // Full width, content height, and focusable through the last argument.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.Forum_Share_Anim_Bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Restores full opacity however the popup closes, undoing the 0.7 dim applied after
            // showing.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setAlpha(getActivity(), 1f);
                }
            });
        }
        // Anchored to the activity's content view, at the bottom and centred horizontally with no
        // offset.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setAlpha(getActivity(), 0.7f);
    }

    /**
     * Changes the alpha of the whole activity window, not the popup: 1f is opaque, 0.7f dims it.
     */
    private void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }


}
