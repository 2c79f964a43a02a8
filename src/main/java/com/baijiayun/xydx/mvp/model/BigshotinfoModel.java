/*
 * Serves a big-shot talk's detail screen: it loads the talk by id, and collects or deletes it, all
 * through BigShotService with no state kept between calls. The collect and delete calls return a
 * raw HttpResult, so only its status, not a typed body, is there to read.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.BigShotService;
import com.baijiayun.xydx.bean.BigShotInfo;
import com.baijiayun.xydx.mvp.contract.BigshotinfoContract;

import io.reactivex.Observable;

public class BigshotinfoModel implements BigshotinfoContract.IBigshotinfoModel {

    @Override
    public Observable<HttpResult<BigShotInfo>> getBigShotInfo(String id) {
        return HttpManager.newInstance().getService(BigShotService.class).getBigShotInfo(id);
    }

    @Override
    public Observable<HttpResult> doCollect(String id) {
        return HttpManager.newInstance().getService(BigShotService.class).collect(id);
    }

    @Override
    public Observable<HttpResult> doDelete(String id) {
        return HttpManager.newInstance().getService(BigShotService.class).delete(id);
    }
}
