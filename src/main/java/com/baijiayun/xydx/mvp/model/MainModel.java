/*
 * Gives the tab host two requests. The unread-message count is parsed straight into
 * NoticeMessageCount rather than an HttpResult. The notice info comes back as a raw Gson
 * JsonObject for the caller to read.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.NoticeMessageCount;
import com.baijiayun.xydx.mvp.contract.MainContract;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class MainModel implements MainContract.IMainModel {

    @Override
    public Observable<NoticeMessageCount> getMessageCount() {
        // The code and the count sit in the bean itself, so the caller reads getCode() and
        // getData() directly.
        return HttpManager.newInstance().getService(MainApiService.class).getMessageCount();
    }

    /** The flag is not sent: the endpoint takes no parameter. */
    @Override
    public Observable<JsonObject> getNoticeInfo(int flag) {
        return HttpManager.newInstance().getService(MainApiService.class).getNoticeInfo();
    }
}
