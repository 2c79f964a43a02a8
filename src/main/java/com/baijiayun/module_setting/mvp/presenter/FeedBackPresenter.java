/*
 * Submits feedback text on behalf of the view. The constructor stores the view and builds the
 * model as a lambda over the settings HttpApiService. setOpinion runs that Observable through
 * HttpManager.commonRequest, shows a loading message before the request, passes the result to the
 * view and closes the loading state on completion.
 */
package com.baijiayun.module_setting.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_setting.api.HttpApiService;
import com.baijiayun.module_setting.bean.FeedbackBean;
import com.baijiayun.module_setting.mvp.contract.FeedBackContract;

import io.reactivex.disposables.Disposable;

public class FeedBackPresenter extends FeedBackContract.IFeedBackPresenter {

    public FeedBackPresenter(FeedBackContract.FeedBackView view) {
        mView = view;
        // The lambda calls HttpManager.newInstance().getService each time setOpinion runs, instead
        // of keeping one service instance.
        mModel = content -> HttpManager.newInstance().getService(HttpApiService.class).setOpinion(content);
    }

    @Override
    public void setOpinion(String content) {
        HttpManager.newInstance().commonRequest(mModel.setOpinion(content), new BJYNetObserver<HttpResult<FeedbackBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadV("提交中...");
            }

            @Override
            public void onSuccess(HttpResult<FeedbackBean> result) {
                // The whole HttpResult is handed over unchecked, so the view must inspect its
                // status itself.
                mView.setData(result);
            }

            @Override
            public void onFail(ApiException e) {
                // A failed request surfaces only as a toast carrying the exception's message.
                mView.showToastMsg(e.getMessage());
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
