/*
 * Shows one paged, refreshable list of news articles for a company, built on MultiRefreshFragment.
 * newInstance packs the company id and a type into the fragment's arguments. onCreate reads the
 * company id back, and initView hands it to the presenter that loads the pages. Rows are drawn by
 * NewsListAdapter, and tapping a row opens NewsDetailActivity for that article.
 */
package com.baijiayun.module_news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshFragment;
import com.baijiayun.module_news.R;
import com.baijiayun.module_news.activity.NewsDetailActivity;
import com.baijiayun.module_news.adapter.NewsListAdapter;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.module_news.mvp.contract.NewsListFragmentContact;
import com.baijiayun.module_news.mvp.presenter.NewsListFragmentPresenter;

public class NewsListFragment extends MultiRefreshFragment<NewsListBean, NewsListFragmentPresenter> implements NewsListFragmentContact.INewsListFragmentView {

    /**
     * Defaults to 1, and onCreate overwrites it from the arguments, again falling back to 1 when
     * the key is missing.
     */
    private int companyid = 1;

    /**
     * "type" is stored in the arguments, but nothing in this class reads it.
     */
    public static NewsListFragment newInstance(int companyid, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("companyid", companyid);
        bundle.putInt("type", type);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance, so it
        // must be created that way.
        companyid = getArguments().getInt("companyid", 1);
    }

    @Override
    public void initView() {
        super.initView();
        // This relies on onCreate having already read companyid. Otherwise the presenter would
        // receive the default value of 1.
        mPresenter.setCompanyid(companyid);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        return new NewsListAdapter(mActivity);
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Adds 10dp of padding on every side, so the list is inset from the fragment's edges.
        recyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Draws a 1dp divider between rows, inset 10dp from the left and right.
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, 1)
                .setLineWidthDp(1)
                .setLinePaddingDp(10, 0, 10, 0)
                .setLineColor(getResources().getColor(R.color.common_line_color3)));
    }

    @Override
    protected void onPageItemClick(int position, NewsListBean item) {
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
        // The detail screen reads the article id from the "news_id" extra.
        intent.putExtra("news_id", item.getId());
        startActivity(intent);
    }

    @Override
    protected NewsListFragmentPresenter onCreatePresenter() {
        return new NewsListFragmentPresenter(this);
    }
}
