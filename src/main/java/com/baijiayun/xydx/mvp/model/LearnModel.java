/*
 * Fetches the learn tab's whole page data in one request to MainApiService, with no parameters and
 * no state held.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.mvp.contract.LearnContract;

import io.reactivex.Observable;

public class LearnModel implements LearnContract.ILearnModel {

    @Override
    public Observable<HttpResult<LearnIndexBean>> getLearnPageData() {
        return HttpManager.newInstance().getService(MainApiService.class).getLearnIndexData();
    }
}
