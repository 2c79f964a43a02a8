/*
 * Builds the two fan-related requests as RxJava Observables from the HttpApiService obtained
 * through HttpManager: fetching a teacher's fan list and following a teacher. MyFansListPresenter
 * subscribes to both through HttpManager.commonRequest.
 */
package com.baijiayun.module_liveroom.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_liveroom.api.HttpApiService;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.mvp.contract.MyFansListContract;

import io.reactivex.Observable;

public class MyFansListModel implements MyFansListContract.IMyFansListModel {
    @Override
    public Observable<HttpResult<FansListBean>> getFansList(int teacherId, int type) {
        // Passes a fixed third argument of 10 along with teacherId and type, so callers cannot
        // change that value.
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .getFansList(teacherId, type, 10);
    }

    @Override
    public Observable<HttpResult> doFollow(String teacherId) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .doFollow(teacherId);
    }
}
