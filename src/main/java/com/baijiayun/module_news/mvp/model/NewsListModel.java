/*
 * Supplies the news category list and paged news lists as NewsService Observables, with no caching
 * or change to the data.
 */
package com.baijiayun.module_news.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_news.api.NewsService;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.module_news.bean.NewsTypeBean;
import com.baijiayun.module_news.mvp.contract.NewsListContact;

import io.reactivex.Observable;

public class NewsListModel implements NewsListContact.INewsListModel{


    @Override
    public Observable<HttpListResult<NewsTypeBean>> getClassify(int companyid) {
        // The service takes the company id as a string, so the int is converted here.
        return HttpManager.newInstance().getService(NewsService.class).getNewsTypeList(String.valueOf(companyid));
    }

    @Override
    public Observable<HttpListResult<NewsListBean>> getNewsList(int companyId, int type, int page) {
        // The service takes its arguments in a different order from this method: type, companyId,
        // a fixed 0, page, and a fixed page size of 10. Each page therefore asks for at most 10
        // items.
        return HttpManager.newInstance().getService(NewsService.class).getNewsList(type, companyId, 0, page, 10);
    }

}
