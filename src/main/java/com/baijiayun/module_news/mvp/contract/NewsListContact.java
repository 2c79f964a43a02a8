/*
 * Defines the MVP contract for the news screen, whose pages are driven by the news type list
 * through the shared ViewPager template.
 */
package com.baijiayun.module_news.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_common.template.viewpager.ViewPagerContact;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.module_news.bean.NewsTypeBean;

import io.reactivex.Observable;

public interface NewsListContact {
    interface INewsListModel extends ViewPagerContact.IViewPagerModel<NewsTypeBean, HttpListResult<NewsTypeBean>> {
        /**
         * On top of the type-list loading it inherits, the model can fetch one page of the articles
         * of one company and news type.
         */
        Observable<HttpListResult<NewsListBean>> getNewsList(int companyId, int type, int page);
    }

    interface INewsListView extends ViewPagerContact.IViewPagerView<NewsTypeBean> {

    }

    abstract class INewsListPresenter extends ViewPagerContact.ViewPagerPresenter<NewsTypeBean, HttpListResult<NewsTypeBean>> {
        public INewsListPresenter(ViewPagerContact.IViewPagerView<NewsTypeBean> view) {
            super(view);
        }
    }


}
