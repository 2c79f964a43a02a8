/*
 * Gives the big-shot list screen three requests as Observables. The column and the token come from
 * BigShotService, and the talk list from MainApiService. Each call gets its service from
 * HttpManager.newInstance() and keeps no state in the model.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.BigShotService;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.BigShotTokenBean;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.bean.ColumnBean;
import com.baijiayun.xydx.mvp.contract.BigShotListContract;

import io.reactivex.Observable;

public class BigShotListModel implements BigShotListContract.IBigShotListModel {

    @Override
    public Observable<HttpResult<ColumnBean>> getColumn() {
        return HttpManager.newInstance().getService(BigShotService.class).getColumn();
    }

    @Override
    public Observable<HttpResult<BigshotListBean>> getBigShotList() {
        return HttpManager.newInstance().getService(MainApiService.class).getBigShotList();
    }

    @Override
    public Observable<HttpResult<BigShotTokenBean>> getToken(String id) {
        // The id goes to the token request as is; the result wraps a BigShotTokenBean.
        return HttpManager.newInstance().getService(BigShotService.class).getToken(id);
    }
}
