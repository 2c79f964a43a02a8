/*
 * Loads the paged forum list, optionally filtered by keyword, and sends like, collection and
 * delete requests for single items. mPage holds the last page number requested. A refresh resets
 * it to 0, each load increments it before sending, and a failed load decrements it, so the next
 * call asks for the same page again. delete tells the view to remove a row only when the server
 * status equals ApiErrorCode.SUCCESS_CLIENT.
 */
package com.baijiayun.module_forum.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.mvp.contract.ForumContract;
import com.baijiayun.module_forum.mvp.model.ForumModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ForumPresenter extends ForumContract.IForumPresenter {

    /**
     * Last page number requested. Starting at 0 makes the first load ask for page 1.
     */
    private int mPage = 0;

    /**
     * Increments mPage before building the request. For example, after a refresh mPage goes 0→1,
     * and the next non-refresh call requests 2.
     */
    private void getDataList(boolean isRefresh, String keyword) {
        mPage += 1;
        HttpManager.newInstance().commonRequest(mModel.getForumListData(keyword, mPage), new BJYNetObserver() {

            @Override
            public void onSuccess(Object object) {
                showListResult((HttpResult<LifeCircle>) object);
            }

            public void showListResult(HttpResult<LifeCircle> result) {
                // A null or empty list calls only loadFinish(false), and showSuccessData is
                // skipped. Otherwise the list is shown, and loadFinish gets true only when exactly
                // 10 items came back. For example, 10 items pass true and 7 pass false.
                List<LifeCircle.ListBean> list = result.getData().getList();
                if(list==null || list.size()==0){
                    mView.loadFinish(false);
                }else {
                    mView.showSuccessData(list, isRefresh);
                    mView.loadFinish(list.size() == 10);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the increment so the failed page number is requested again next time.
                mPage -= 1;
                mView.showFailedData(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public ForumPresenter(ForumContract.IForumView mView) {
        this.mView = mView;
        this.mModel = new ForumModel();
    }

    @Override
    public void getForumList(boolean isRefresh) {
        // Resetting before getDataList makes a refresh always request page 1.
        if (isRefresh) {
            mPage = 0;
        }
        // Same as the keyword overload with a null keyword.
        getDataList(isRefresh, null);
    }

    @Override
    public void getForumList(boolean isRefresh, String keyword) {
        if(isRefresh){
            mPage=0;
        }
        getDataList(isRefresh, keyword);
    }

    @Override
    public void like(String id) {
        HttpManager.newInstance().commonRequest(mModel.like(id), new BJYNetObserver() {

            @Override
            public void onSuccess(Object object) {
                onLikeResult((HttpResult<Object>) object);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            public void onLikeResult(HttpResult<Object> result) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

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
            public void onSuccess(Object object) {
                onCollectionResult((HttpResult<Object>) object);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            public void onCollectionResult(HttpResult<Object> result) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void delete(String id, final int position) {
        HttpManager.newInstance().commonRequest(mModel.delete(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object object) {
                handleDeleteResult((HttpResult<Object>) object);
            }

            public void handleDeleteResult(HttpResult<Object> result) {
                // Other statuses leave the view unchanged, and position is passed back exactly as
                // the caller gave it.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.updateDelete(position);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
