/*
 * Fetches the user's learning cards and puts the view into one of three states: list, no data, or
 * error. The load view is shown before the request. Success or failure then switches the view to
 * the list, the empty state or the error state, and onComplete does nothing.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.bean.LearningCardBean;
import com.baijiayun.module_user.mvp.contract.LearningCardContract;
import com.baijiayun.module_user.mvp.model.LearningCardModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LearningCardPresenter extends LearningCardContract.ILearningCardPresenter {

    public LearningCardPresenter(LearningCardContract.ILearningCardView view) {
        mView = view;
        mModel = new LearningCardModel();
    }

    @Override
    public void getLearningCardInfo() {
        HttpManager.newInstance().commonRequest(
                mModel.getLearningCardInfo(),
                new BJYNetObserver<HttpResult<List<LearningCardBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<LearningCardBean>> result) {
                        // A null list and an empty list are treated alike, so dataSuccess is only
                        // called with at least one card.
                        List<LearningCardBean> list = result.getData();
                        if (list == null || list.size() == 0)
                            mView.showNoData();
                        else
                            mView.dataSuccess(list);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The error state is shown first, and the server message follows as a
                        // toast.
                        mView.showErrorData();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base presenter's addSubscribe.
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPreRequest() {
                        // This is the only loading call here; the result callbacks replace it with
                        // data, empty or error views rather than closing it.
                        mView.showLoadView();
                    }
                }
        );
    }
}
