/*
 * Drives the news detail screen. It loads article info and the first comment page together and
 * keeps the combined NewsBean. Later comment, share and reload requests take the news id from that
 * bean. Each request goes through HttpManager.commonRequest with a BJYNetObserver, and each
 * observer registers its disposable through addSubscribe. Actions that need a user send the view
 * to login when no user info is stored.
 */
package com.baijiayun.module_news.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_news.bean.NewsBean;
import com.baijiayun.module_news.bean.NewsCommentBean;
import com.baijiayun.module_news.bean.NewsInfoBean;
import com.baijiayun.module_news.mvp.contract.NewsDetailContact;
import com.baijiayun.module_news.mvp.model.NewsDetailModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

public class NewsDetailPresenter extends NewsDetailContact.INewsDetailPresenter {

    /**
     * Zero-based page counter; every request sends mPage + 1, so 0 means page 1. Only resets to 0
     * appear here, so each comment request asks for page 1.
     */
    private int mPage = 0;
    /**
     * Combined result of the last successful getNewsInfo, and null until then. submitComment and
     * getShareInfo return silently while it is null.
     */
    private NewsBean mNewsBean;

    public NewsDetailPresenter(NewsDetailContact.INewsDetailView view) {
        mView = view;
        mModel = new NewsDetailModel();
    }

    @Override
    public void getNewsInfo(String newsId) {
        // Resets paging so the zipped comment request asks for page 1 (0 + 1).
        mPage = 0;
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        String uid = "";
        if (userLoginBean != null){
            uid = userLoginBean.getUid();
        }
        // zip emits one NewsBean only after both requests have emitted. If either request fails,
        // the combined stream fails and onFail runs, so the view never gets article info without
        // its comments.
        Observable<NewsBean> newsDetailObservable = Observable.zip(mModel.getNewsInfo(newsId,uid), mModel.getCommentList(newsId, mPage + 1), new BiFunction<HttpResult<NewsInfoBean>, HttpResult<NewsCommentBean>, NewsBean>() {
            @Override
            public NewsBean apply(HttpResult<NewsInfoBean> newsInfoBeanHttpResult, HttpResult<NewsCommentBean> newsCommentBeanHttpResult) throws Exception {
                NewsBean newsBean = new NewsBean();
                newsBean.setComments(newsCommentBeanHttpResult.getData().getList());
                newsBean.setNewsInfo(newsInfoBeanHttpResult.getData());
                return newsBean;
            }
        });
        HttpManager.newInstance().commonRequest(newsDetailObservable, new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            // Caches the bean first, so later actions can read the news id from it, then hands it
            // to the view.
            private void handleNewsBean(NewsBean o) {
                mNewsBean = o;
                mView.dataSuccess(o);
            }

            @Override
            public void onSuccess(Object o) {
                handleNewsBean((NewsBean) o);
            }

            @Override
            public void onFail(ApiException e) {
                // The loading view is closed here and also in onComplete, so both the failure path
                // and the success path hide it.
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });

    }

    @Override
    public void submitComment(String comment) {
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        if (userLoginBean == null){
            mView.jumpToLogin();
            return;
        }
        if (mNewsBean == null)
            return;
        // The news id comes from the cached NewsBean, not from a parameter, so the comment always
        // targets the article loaded last.
        HttpManager.newInstance().commonRequest(mModel.submitComment(mNewsBean.getNewsInfo().getId(), comment,userLoginBean.getUid()), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();;
            }

            private void handleSubmitResult(HttpResult httpResult) {
                // onSuccess can still carry a non-success status. Only SUCCESS_CLIENT reloads the
                // comments and closes the comment input; any other status shows the server's
                // message.
                if (httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                    //刷新列表
                    getComment(true);
                    mView.finishComment();

                }else {
                    mView.showToastMsg(httpResult.getMsg());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleSubmitResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();

            }

            // On the success path, the loading view opened in onPreRequest is closed by the reload
            // that getComment starts.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void doComment(int id, int type) {

        // Only checks that a user is logged in; no user id is sent for this action.
        if (AppUserInfoHelper.getInstance().getUserInfo()==null){
            mView.jumpToLogin();
            return;
        }
        // No loading view is shown for this request, so onFail only shows a toast.
        HttpManager.newInstance().commonRequest(mModel.doComment(id, type), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            private void handleCommentResult(HttpResult httpResult) {
                // A successful action reloads comments from page 1, so the list matches the
                // server.
                if (httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                    getComment(true);
                }else {
                    mView.showToastMsg(httpResult.getMsg());
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleCommentResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });

    }

    /**
     * Reloads comments for the cached news. When isRefresh is true the page resets to 0, so page 1
     * is requested. The int id is turned back into text because getCommentList takes the news id
     * as a String.
     */
    private void getComment(boolean isRefresh) {
        if (isRefresh) mPage = 0;
        int id = mNewsBean.getNewsInfo().getId();
        HttpManager.newInstance().commonRequest(mModel.getCommentList(String.valueOf(id), mPage + 1), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            private void handleCommentList(HttpResult<NewsCommentBean> bean) {
                // Passes the raw HttpResult with a true flag, which is a different dataSuccess
                // overload from the one used for the first NewsBean.
                mView.dataSuccess(bean, true);
            }

            @Override
            public void onSuccess(Object o) {
                handleCommentList((HttpResult<NewsCommentBean>) o);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });

    }

    @Override
    public void getShareInfo(int id) {
        if (AppUserInfoHelper.getInstance().getUserInfo()==null){
            mView.jumpToLogin();
            return;
        }
        if (mNewsBean == null)
            return;
        // Uses the id argument with source 2; the cached bean only has to exist, and its id is not
        // used here.
        HttpManager.newInstance().commonRequest(mModel.getShareInfo(2, id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            private void handleShareInfo(HttpResult<ShareInfo> httpResult) {
                // Only the data part is passed on; the response status is not checked in this
                // handler.
                mView.share(httpResult.getData());
            }

            @Override
            public void onSuccess(Object o) {
                handleShareInfo((HttpResult<ShareInfo>) o);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

    @Override
    public void doCollection(int informationId, int userId, int type) {
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        if (userLoginBean == null){
            mView.jumpToLogin();
            return;
        }
        // The user id sent is the logged-in user's uid parsed to int, not the userId argument. A
        // non-numeric uid makes parseInt throw before the request is made.
        HttpManager.newInstance().commonRequest(mModel.doCollection(informationId,Integer.parseInt(userLoginBean.getUid()),type), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            private void handleCollectionResult(HttpResult httpResult) {
                // The response data is read as the new collected state. If it is null or not a
                // Boolean, the unboxing or cast throws, the exception is caught, and the flag
                // stays false.
                boolean collect = false;
                try {
                    collect = (boolean) httpResult.getData();
                }catch (Exception e){

                }
                mView.collect(collect);
                // The toast picks one of two messages from the same flag: one for collected, one
                // for a removed collection.
                mView.showToastMsg(collect?"收藏":"取消收藏成功");
            }

            @Override
            public void onSuccess(Object o) {
                handleCollectionResult((HttpResult) o);

            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }
}
