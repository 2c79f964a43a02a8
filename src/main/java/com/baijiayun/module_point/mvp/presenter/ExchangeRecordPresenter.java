/*
 * Loads exchange records page by page and feeds them to the view. Each getRecord call sends the
 * current page to the model through HttpManager.commonRequest; a reply with status 200 advances
 * the page counter and passes non-empty records on. Failures show the error message as a toast.
 */
package com.baijiayun.module_point.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_point.bean.ExchangeRecord;
import com.baijiayun.module_point.mvp.contract.ExchangeRecordContract;
import com.baijiayun.module_point.mvp.model.ExchangeRecordModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordPresenter extends ExchangeRecordContract.IEchangeRecordPresenter {
    public ExchangeRecordPresenter(ExchangeRecordContract.IExchangeRecordView iExchangeRecordView) {
        mView = iExchangeRecordView;
        mModel = new ExchangeRecordModel();
    }
    /**
     * Next page to request; pages start at 0 here and advance only after a status 200 reply, so a
     * failed request asks for the same page again next time.
     */
    int page = 0;
    @Override
    public void getRecord(final boolean refresh) {
        if (refresh) {
            page = 0;
        }

        HttpManager.newInstance().commonRequest(mModel.getRecord(page), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpListResult) o);
            }

            void handleResult(HttpListResult<ExchangeRecord> result) {
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    page++;
                    List<ExchangeRecord> records = result.getList();
                    if (records == null) {
                        records = new ArrayList<>();
                    }
                    // An empty or null page still clears the view on refresh and ends loading.
                    if (refresh || records.size() > 0) {
                        mView.setRecord(refresh, records);
                    }
                    // A full page of 10 records passes true; a page of 6 passes false.
                    mView.loadFinish(records.size() == 10);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Handing d to addSubscribe registers this request with the presenter's
                // subscriptions.
                addSubscribe(d);
            }

            @Override
            public void onFail(ApiException ex) {
                mView.showToastMsg(ex.getMessage());
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
