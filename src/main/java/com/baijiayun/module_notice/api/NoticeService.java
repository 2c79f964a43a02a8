package com.baijiayun.module_notice.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_notice.bean.NoticeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * NoticeService
 * 消息接口
 */

public interface NoticeService {

    //获取消息列表
    @GET(NoticeConfig.NOTICE_LIST)
    Observable<HttpListResult<NoticeBean>> getNoticeList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);

    //已阅读公告
    @FormUrlEncoded
    @POST(NoticeConfig.NOTICE_READ)
    Observable<HttpResult> readNotice(@Field("user_message_id") int message_id);

}
