/*
 * Wraps the news-detail network calls as Observables. Each method gets a service interface from a
 * new HttpManager instance and returns the call's Observable unchanged, so subscribing, threading
 * and error handling stay with the caller. Most calls go to NewsService; share info goes to
 * CommonHttpService.
 */
package com.baijiayun.module_news.mvp.model;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.api.CommonHttpService;
import com.baijiayun.module_news.api.NewsService;
import com.baijiayun.module_news.bean.NewsCommentBean;
import com.baijiayun.module_news.bean.NewsInfoBean;
import com.baijiayun.module_news.mvp.contract.NewsDetailContact;

import io.reactivex.Observable;

public class NewsDetailModel implements NewsDetailContact.INewsDetailModel{

    @Override
    public Observable<HttpResult<NewsInfoBean>> getNewsInfo(String newsId,String uid) {

        return HttpManager.newInstance().getService(NewsService.class).getNewsDetail(newsId,uid);
    }

    @Override
    public Observable<HttpResult<NewsCommentBean>> getCommentList(String newsId, int page) {

        return HttpManager.newInstance().getService(NewsService.class).getCommentList(newsId,page);
    }

    @Override
    public Observable<HttpResult> submitComment(int newid, String content, String uid) {

        return HttpManager.newInstance().getService(NewsService.class).submitComment(newid,content,uid);
    }

    @Override
    public Observable<HttpResult> doComment(int newid, int action) {
        // The third argument is fixed at 1, so callers choose only the comment id and the action.
        return HttpManager.newInstance().getService(NewsService.class).doComment(newid,action,1);
    }

    @Override
    public Observable<HttpResult<ShareInfo>> getShareInfo(int source, int id) {
        // source is passed through unchanged; the detail presenter always sends 2 for news.
        return HttpManager.newInstance().getService(CommonHttpService.class).getShareInfo(source, id);
    }

    @Override
    public Observable<HttpResult> doCollection(int informationId,int userId,int type) {
        return HttpManager.newInstance().getService(NewsService.class).doCollection(informationId,userId,type);
    }

}
