/*
 * Supplies exchange record pages by forwarding the requested page number to the getRecord call of
 * the HttpApiService obtained from HttpManager; the presenter subscribes to what comes back.
 */
package com.baijiayun.module_point.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.bean.ExchangeRecord;
import com.baijiayun.module_point.mvp.contract.ExchangeRecordContract;

import io.reactivex.Observable;

public class ExchangeRecordModel implements ExchangeRecordContract.IExchangeRecordModel {
    @Override
    public Observable<HttpListResult<ExchangeRecord>> getRecord(int page) {
        return HttpManager.newInstance().getService(HttpApiService.class).getRecord(page);
    }
}
