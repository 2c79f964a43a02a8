/*
 * Fetches one page of the user's own dynamics as an HttpListResult of DynamicBean.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.config.BaseAppConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.DynamicBean;
import com.baijiayun.xydx.mvp.contract.DynamicContrac;

import io.reactivex.Observable;

public class DynamicModel implements DynamicContrac.IDynamicModel {

    @Override
    public Observable<HttpListResult<DynamicBean>> getMyDynamics(int page) {
        // The page size is always BaseAppConfig.DEF_PAGE_SIZE, so the caller only picks the page
        // number.
        return HttpManager.newInstance().getService(MainApiService.class).getMyDynamic(page, BaseAppConfig.DEF_PAGE_SIZE);
    }
}
