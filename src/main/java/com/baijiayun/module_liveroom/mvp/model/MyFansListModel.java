package com.baijiayun.module_liveroom.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_liveroom.api.HttpApiService;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.mvp.contract.MyFansListContract;

import io.reactivex.Observable;

public class MyFansListModel implements MyFansListContract.IMyFansListModel {
    @Override
    public Observable<HttpResult<FansListBean>> getFansList(int pageIndex, int pageNum) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .getFansList(pageIndex, pageNum, 10);
    }

    @Override
    public Observable<HttpResult> doFollow(String follower_id) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .doFollow(follower_id);
    }
}
