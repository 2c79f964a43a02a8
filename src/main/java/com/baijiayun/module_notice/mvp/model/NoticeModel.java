/*
 * Builds the two notice requests by asking a fresh HttpManager for NoticeService and forwarding
 * the arguments unchanged. Nothing is subscribed here; NoticePresenter passes each returned
 * request to commonRequest.
 */
package com.baijiayun.module_notice.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_notice.api.NoticeService;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.baijiayun.module_notice.mvp.contract.NoticeContract;

import io.reactivex.Observable;

public class NoticeModel implements NoticeContract.INoticeModel {

    @Override
    public Observable<HttpListResult<NoticeBean>> getNoticeList(int type, int page, int size) {
        return HttpManager.newInstance()
                .getService(NoticeService.class)
                .getNoticeList(type,page,size);
    }

    @Override
    public Observable<HttpResult> read(int noticeId) {
        return HttpManager.newInstance()
                .getService(NoticeService.class)
                .readNotice(noticeId);
    }

}
