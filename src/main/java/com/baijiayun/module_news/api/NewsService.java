/*
 * Declares the news HTTP API as a Retrofit interface. Every method sends a form-encoded POST to a
 * path from NewsConfig, and each path resolves against the Retrofit base URL. Each call returns an
 * RxJava Observable that wraps either a single HttpResult or an HttpListResult. As with Retrofit
 * Observables in general, no request is sent until the Observable is subscribed to.
 */
package com.baijiayun.module_news.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_news.bean.NewsCommentBean;
import com.baijiayun.module_news.bean.NewsInfoBean;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.module_news.bean.NewsTypeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsService {

    @FormUrlEncoded
    @POST(NewsConfig.NEWS_TYPE_LIST)
    Observable<HttpListResult<NewsTypeBean>> getNewsTypeList(@Field("company_id") String company_id);

    /**
     * Paging comes from the caller through page and limit, so one page is limit items long.
     */
    @FormUrlEncoded
    @POST(NewsConfig.NEWS_LIST)
    Observable<HttpListResult<NewsListBean>> getNewsList(@Field("classify_id") int classify_id,
                                                         @Field("company_id") int company_id,
                                                         @Field("user_id") int user_id,
                                                         @Field("page") int page,
                                                         @Field("limit") int limit);

    /**
     * The information id and user id are sent here as strings, while doCollection sends the same
     * kinds of id as ints.
     */
    @FormUrlEncoded
    @POST(NewsConfig.NEWS_DETAIL)
    Observable<HttpResult<NewsInfoBean>> getNewsDetail(@Field("information_id") String information_id,
                                                       @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(NewsConfig.NEWS_DO_COLLECTION)
    Observable<HttpResult> doCollection(@Field("information_id") int information_id,
                                        @Field("user_id") int user_id,
                                        @Field("type") int type);

    /**
     * This call goes to the same path as doCollection but sends id, option_type and is_do instead.
     */
    @FormUrlEncoded
    @POST(NewsConfig.NEWS_DO_COMMENT)
    Observable<HttpResult> doComment(@Field("id") int id,
                                     @Field("option_type") int option_type,
                                     @Field("is_do") int is_do);

    @FormUrlEncoded
    @POST(NewsConfig.NEWS_COMMENT_LIST)
    Observable<HttpResult<NewsCommentBean>> getCommentList(@Field("information_id") String information_id,
                                                           @Field("page") int page);

    /**
     * user_id is a String here, while information_id is an int.
     */
    @FormUrlEncoded
    @POST(NewsConfig.ADD_NEWS_COMMENT)
    Observable<HttpResult> submitComment(@Field("information_id") int information_id,
                                         @Field("content") String content,
                                         @Field("user_id") String user_id);

}
