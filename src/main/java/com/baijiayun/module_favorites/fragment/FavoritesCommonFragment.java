/*
 * Shows one kind of favorites list, chosen by the type argument, in a lazily created page whose
 * status view switches between loading, no-network, empty, error and content. onCreateViewLazy
 * runs initView, initData and registerListener in that order. initData reads the type, asks the
 * presenter for the list and creates the adapter, and registerListener needs that adapter to
 * exist. The presenter reports back through the view methods. The list reloads when an RxBus
 * message 1002 arrives or when a launched screen returns OK with the type as its request code.
 */
package com.baijiayun.module_favorites.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.module_favorites.R;
import com.baijiayun.module_favorites.adapter.FavoritesCommonAdapter;
import com.baijiayun.module_favorites.mvp.contact.FavoritesCommonContact;
import com.baijiayun.module_favorites.mvp.presenter.FavoritesCommonPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 讲座 资料 课程 书籍 收藏共用
 */

public class FavoritesCommonFragment extends MvpFragment<FavoritesCommonPresenter> implements FavoritesCommonContact.IFavoritesCommonView {

    /**
     * List types passed to newInstance. The COLLECTION_TYPE values below use a separate range
     * (101–104), so the two groups never share a value, which matters because onActivityResult
     * compares requestCode with the stored type.
     */
    public static final int FAVORITE_TYPE_LIBRARY = 2;
    public static final int FAVORITE_TYPE_BOOKS = 3;
    public static final int FAVORITE_TYPE_COURSE = 6;
    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FavoritesCommonAdapter mAdapter;

    private int mType;
    public static final int COLLECTION_TYPE_INFO = 101;
    public static final int COLLECTION_TYPE_CIRCLE = 102;
    public static final int COLLECTION_TYPE_COURSE = 103;
    public static final int COLLECTION_TYPE_BIGSHOT = 104;

    /**
     * Stores the type in the arguments bundle, which Android restores when it recreates the
     * fragment, so initData can read it back.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new FavoritesCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.basic_layout_multi_status);
        initView();
        // initData must run before registerListener, since registerListener calls methods on
        // mAdapter, which initData creates; swapping them would throw a NullPointerException.
        initData();
        registerListener();
    }

    private void initData() {
        mType = getArguments().getInt("type");
        mPresenter.getFavoritesList(mType);
        mAdapter = new FavoritesCommonAdapter(getActivity(), mPresenter);
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initView() {
        super.initView();
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        // The content layout is set before refreshLayout and recyclerView are looked up, because
        // both ids live inside that layout.
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);//初始化layout

        mRefreshLayout = (SmartRefreshLayout) multipleStatusView.findViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(mActivity, mRefreshLayout);
        // Pull-to-refresh and load-more stay off until the first successful load; dataSuccess
        // enables them.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = (RecyclerView) multipleStatusView.findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both gestures use the two-flag overload, and the second flag is true only for
                // pull-to-refresh.
                mPresenter.getFavoritesList(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getFavoritesList(false, true);
            }
        });
        mAdapter.setCallBack(new FavoritesCommonAdapter.CollectionCallBack() {
            @Override
            public void info(String newsId) {
                ARouter.getInstance().build("/news/detail").withString("news_id", newsId).navigation();
            }

            @Override
            public void circle(int colmType, String id, String userId) {
                // colmType 1 opens the video detail, 2 the plain detail, and any other value the
                // plain detail with userId added as forum_user. For example, colmType 3 with
                // userId "7" passes forum_user "7".
                if (colmType == 1) {
                    ARouter.getInstance().build("/forum/detail_video").withString("forum_id", id).navigation();
                } else if (colmType == 2) {
                    ARouter.getInstance().build("/forum/detail").withString("forum_id", id).navigation();
                } else {
                    ARouter.getInstance().build("/forum/detail").withString("forum_id", id).withString("forum_user", userId).navigation();
                }
            }

            @Override
            public void bigshot(String id, String forum_id) {
                // The forum_id parameter is not used here, and index is always passed as -1.
                ARouter.getInstance().build("/bigshot/bigshotinfo").withInt("index",-1).withString("id", id).navigation();
            }

            @Override
            public void course(String id) {
                ARouter.getInstance().build("/course/newinfo").withString("course_id", id).navigation();
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(int position, View itemView, Object mData) {

            }
        });
        // Registered against this fragment for RxMessageBean events, so the cast in accept matches
        // the registered type.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object rxMessageBean) throws Exception {
                handleMessage((RxMessageBean) rxMessageBean);
            }

            public void handleMessage(RxMessageBean msg) throws Exception {
                // Only message type 1002 is handled, by reloading the whole list for mType; any
                // other message type is ignored.
                switch (msg.getMessageType()) {
                    case 1002://收藏
                        mPresenter.getFavoritesList(mType);
                        break;
                }
            }
        });
    }

    @Override
    protected FavoritesCommonPresenter onCreatePresenter() {
        return new FavoritesCommonPresenter(this);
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
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void dataSuccess(List list, boolean isRefresh) {
        // Shows content before adding the items, then unlocks refresh and load-more, so the paging
        // gestures become available only after a first successful page. isRefresh is passed on to
        // the adapter's addAll unchanged.
        multipleStatusView.showContent();
        mAdapter.addAll(list, isRefresh);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

    }

    @Override
    public void loadFinish(boolean hasMore) {
        // hasMore is passed to RefreshUtils together with the refresh layout to end the current
        // load.
        RefreshUtils.getInstance().finishLoading(hasMore, mRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the result is OK and the request code equals this fragment's type. For
        // example, a fragment created with type 6 reloads on requestCode 6 and ignores requestCode
        // 102 even with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == mType) {
            mPresenter.getFavoritesList(mType);
        }
    }
}
