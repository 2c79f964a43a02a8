/*
 * Drives the notice list: getNoticeList advances a page counter held in the presenter, asks
 * NoticeModel for that page and passes the result to the view, while read marks one notice and
 * reports success. Both calls go through HttpManager.commonRequest, whose observer callbacks open
 * and close the loading view and turn failures into toasts. Only the list request hands its
 * subscription to addSubscribe.
 */
package com.baijiayun.module_notice.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.baijiayun.module_notice.mvp.contract.NoticeContract;
import com.baijiayun.module_notice.mvp.model.NoticeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NoticePresenter extends NoticeContract.INoticePresenter {

    /**
     * Last page loaded; it is kept across calls so each non-clearing call fetches the next
     * page.
     */
    int page = 0;

    /**
     * The view is stored before the model is created; both are fields inherited from
     * IBasePresenter.
     */
    public NoticePresenter(NoticeContract.INoticeView mView) {
        this.mView = mView;
        mModel = new NoticeModel();
    }

    @Override
    public void getNoticeList(final boolean clear, int type) {
        // Example: a clearing call sets page to 0, then 1, and asks for page 1; the next two
        // non-clearing calls ask for pages 2 and 3. The counter moves only when the request
        // succeeds, so a failed request is retried for the same page.
        final int requestPage = clear ? 1 : page + 1;
        HttpManager.newInstance().commonRequest(mModel.getNoticeList(type, requestPage, 10),
                new BJYNetObserver<HttpListResult<NoticeBean>>() {
                    @Override
                    public void onSuccess(HttpListResult<NoticeBean> result) {
                        page = requestPage;
                        onNoticeListResult(result);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    public void onNoticeListResult(HttpListResult<NoticeBean> httpResult) {
                        List<NoticeBean> data = httpResult.getList();
                        // A non-null, non-empty list reaches the view; an empty page clears the
                        // list on refresh and reports loading finished with false.
                        if (data != null && data.size() > 0) {
                            mView.dataSuccess(clear, data);
                            // The flag passed is whether the page came back full, 10 being the
                            // page size sent above.
                            mView.loadFinished(data.size() == 10);
                        } else {
                            if (clear) mView.dataSuccess(true, new ArrayList<NoticeBean>());
                            mView.loadFinished(false);
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failure shows the error message, reports loading finished with false
                        // and closes the loading view here.
                        mView.showToastMsg(e.getMessage());
                        mView.loadFinished(false);
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading view that onPreRequest opened, once the request
                        // completes.
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void read(int noticeId) {
        HttpManager.newInstance().commonRequest(mModel.read(noticeId),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        onReadResult(httpResult);
                    }

                    public void onReadResult(HttpResult httpResult) {
                        // Only a status of 200 counts as read; any other status produces no
                        // callback to the view.
                        if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.readSuccess();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
