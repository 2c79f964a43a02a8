/*
 * Drives the forum detail screen. Each public method builds a request from ForumDetailModel, from
 * CommonModel for sharing or from ForumModel for post likes. It runs the request through
 * HttpManager.commonRequest with an anonymous BJYNetObserver and turns success into a single view
 * callback. mPage, the last comment page requested, is the only state shared across calls; a
 * refresh resets it and a failure rolls it back. The detail, article, comment-list and share
 * requests hand their Disposable to addSubscribe. On failure, a request either shows a toast,
 * reports through a view callback, or does nothing.
 */
package com.baijiayun.module_forum.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_forum.bean.ForumArticle;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.bean.LifeCircleDetail;
import com.baijiayun.module_forum.mvp.contract.ForumDetailContract;
import com.baijiayun.module_forum.mvp.model.ForumDetailModel;
import com.baijiayun.module_forum.mvp.model.ForumModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ForumDetailPresenter extends ForumDetailContract.IForumDetailPresenter {
    /**
     * Holds the last comment page requested; 0 means none yet, so the first getDataList call asks
     * for page 1.
     */
    private int mPage = 0;
    /**
     * Separate model used only for the share-info request.
     */
    private CommonModel mCommonModel;
    /**
     * Binds the view and creates both models; mView and mModel are inherited from IBasePresenter,
     * since this class does not declare them.
     */
    public ForumDetailPresenter(ForumDetailContract.IForumDetailView mView){
        this.mView = mView;
        this.mModel = new ForumDetailModel();
        this.mCommonModel = new CommonModel();
    }

    @Override
    public void getForumList(String id) {
        HttpManager.newInstance().commonRequest(mModel.getForumList(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                // The observer delivers an untyped Object, so it is cast to the HttpResult type
                // that the model call declared.
                handleResult((HttpResult<LifeCircleDetail>) o);

            }

            public void handleResult(HttpResult<LifeCircleDetail> result){
                mView.showSuccessData(result.getData());
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the view only gets a toast; showSuccessData is not called.
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                ForumDetailPresenter.this.addSubscribe(d);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getForumArt(String id) {
        HttpManager.newInstance().commonRequest(mModel.getForumArt(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<ForumArticle>) o);

            }

            public void handleResult(HttpResult<ForumArticle> result){
                mView.showSuccessDataArt(result.getData());
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                ForumDetailPresenter.this.addSubscribe(d);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getForumCommentList(String id, boolean isRefresh) {
        // Reset to 0 so that the increment in getDataList requests page 1 again; without the
        // reset, a refresh would carry on from the current page.
        if (isRefresh) {
            mPage = 0;
        }
        getDataList(id,isRefresh);
    }

    private void getDataList(String id, boolean isRefresh){
        // Incremented before the request is built. For example, after pages 1 and 2 have loaded,
        // mPage is 2 and the next load asks for page 3.
        mPage++;
        HttpManager.newInstance().commonRequest(mModel.getForumCommentList(id,mPage), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<LifeCircleComment>) o);

            }

            public void handleResult(HttpResult<LifeCircleComment> result){
                // getData() and its list are used without null checks; an empty list still reaches
                // the view.
                List<LifeCircleComment.ListBean> lifeCircles = result.getData().getList();
                mView.showSuccessCommentData(lifeCircles,isRefresh);
                // The 10 must match the page size in ForumDetailModel. A page of 7 comments gives
                // true and a full page of 10 gives false, so 20 comments in total take a third
                // request that returns 0 before this reports true.
                mView.loadFinish(lifeCircles.size() < 10);
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the earlier increment so the next attempt asks for the same page again
                // instead of skipping it.
                mPage--;
                mView.loadFinish(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                ForumDetailPresenter.this.addSubscribe(d);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void doComment(String id, String parentId, String commentId, String content) {
        HttpManager.newInstance().commonRequest(mModel.doComment(id,parentId,commentId,content), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);

            }

            public void handleResult(HttpResult result){
                // The response body is ignored, and every success is reported the same way.
                mView.commentResult();
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void doReward(String lifeId, String userId, String integral) {
        HttpManager.newInstance().commonRequest(mModel.doReward(lifeId,userId,integral), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }


            public void handleResult(HttpResult result){
                // Success passes the server's msg with true. onFail below passes the exception
                // message with false, so the view handles both outcomes through rewardResult.
                mView.rewardResult(true,result.getMsg());
            }

            @Override
            public void onFail(ApiException e) {
                mView.rewardResult(false,e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void doStar(String id) {
        // Comment like through the detail model; it shares the star observer with like below.
        star(mModel.doStar(id));
    }

    /** 帖子本身的点赞：走列表的点赞接口（doStar 是评论的点赞） */
    public void like(String id) {
        // A new ForumModel is created on each call, and its result goes through the same star
        // handler, so the view's starComment fires for both comment likes and post likes.
        star(new ForumModel().like(id));
    }

    /**
     * Shared observer for both like requests: success calls starComment, and failure changes
     * nothing in the view.
     */
    private void star(Observable<HttpResult> request) {
        HttpManager.newInstance().commonRequest(request, new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);

            }

            public void handleResult(HttpResult result){
                mView.starComment();
            }

            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void doFollow(String id) {
        HttpManager.newInstance().commonRequest(mModel.doFollow(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);

            }

            public void handleResult(HttpResult result){
                mView.follow();
            }

            // A follow failure produces no message or callback to the view.
            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void collection(String id) {
        HttpManager.newInstance().commonRequest(mModel.collection(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);

            }

            public void handleResult(HttpResult result){
                mView.collection();
            }

            // A collection failure produces no message or callback to the view.
            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getShareInfo(int type, int type_id) {
        // Sharing needs a logged-in user. Without one, the view is sent to login and the method
        // returns before any request starts or any loading view appears.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            mView.jumpToLogin();
            return;
        }
        HttpManager.newInstance().commonRequest(mCommonModel.getShareInfo(type, type_id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {
                // The loading view shown here is closed in onFail or in onComplete, so it is
                // hidden on both the failure and the success path.
                mView.showLoadV();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<ShareInfo>) o);
            }

            public void handleResult(HttpResult<ShareInfo> result) {
                final ShareInfo shareInfo = result.getData();
                // share runs before onComplete closes the loading view.
                mView.share(shareInfo);
            }

            @Override
            public void onFail(ApiException e) {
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
}
