/*
 * Connects the generic view-pager presenter to NewsListModel, which loads the NewsTypeBean
 * categories for the pager.
 */
package com.baijiayun.module_news.mvp.presenter;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_common.template.viewpager.ViewPagerContact;
import com.baijiayun.module_news.bean.NewsTypeBean;
import com.baijiayun.module_news.mvp.contract.NewsListContact;
import com.baijiayun.module_news.mvp.model.NewsListModel;

public class NewsListPresenter extends NewsListContact.INewsListPresenter{

    public NewsListPresenter(ViewPagerContact.IViewPagerView<NewsTypeBean> view) {
        super(view);
    }

    @Override
    public ViewPagerContact.IViewPagerModel<NewsTypeBean, HttpListResult<NewsTypeBean>> getViewPagerModel() {
        // Returns a new model on each call. NewsListModel has no fields, so separate instances
        // behave the same.
        return new NewsListModel();
    }
}
