/*
 * Shows news in a paged layout built by the ViewPagerActivity base. This class tells the base how
 * to read each NewsTypeBean's id and name, which fragment class to use and how to create one
 * NewsListFragment per category, and it supplies NewsListPresenter as the presenter. The company
 * id from the intent goes both to the base through setmCompanyId and to every fragment.
 */
package com.baijiayun.module_news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.module_common.template.viewpager.ViewPagerActivity;
import com.baijiayun.module_common.template.viewpager.ViewPagerFragment;
import com.baijiayun.module_news.R;
import com.baijiayun.module_news.bean.NewsTypeBean;
import com.baijiayun.module_news.fragment.NewsListFragment;
import com.baijiayun.module_news.mvp.contract.NewsListContact;
import com.baijiayun.module_news.mvp.presenter.NewsListPresenter;

@Route(path = "/news/list")
public class NewsListActivity extends ViewPagerActivity<NewsTypeBean,NewsListContact.INewsListPresenter> implements NewsListContact.INewsListView {

    public static final String EXTRA_COMPANYID = "companyid";
    private int companyid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The company id defaults to 1 when the intent has no "companyid" extra. It is stored
        // before super.onCreate, so it is already set when the base class's creation runs.
        companyid = getIntent().getIntExtra(EXTRA_COMPANYID, 1);
        setmCompanyId(companyid);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPageTitleRes() {
        return R.string.news_news_main;
    }

    @Override
    protected Class<? extends ViewPagerFragment> getFragmentClass() {
        return NewsListFragment.class;
    }

    @Override
    protected int getClassifyType(NewsTypeBean newsTypeBean) {
        return newsTypeBean.getId();
    }

    @Override
    public String getClassifyTitle(NewsTypeBean newsTypeBean) {
        return newsTypeBean.getName();
    }

    @Override
    protected NewsListContact.INewsListPresenter onCreatePresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected Fragment instanceFragment(NewsTypeBean newsTypeBean) {
        // Each page's fragment gets the company id and the category id from getClassifyType; for
        // example, a category with id 3 under company 1 yields newInstance(1, 3).
        return NewsListFragment.newInstance(companyid,getClassifyType(newsTypeBean));
    }
}
