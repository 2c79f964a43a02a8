/*
 * Declares the Retrofit calls for one kind of detail item: fetching its info, a video token and a
 * column listing, plus collect and delete requests. Each id fills the {id} of its BigShotUrlConfig
 * template, and a request runs only once its Observable is subscribed.
 */
package com.baijiayun.xydx.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.bean.BigShotInfo;
import com.baijiayun.xydx.bean.BigShotTokenBean;
import com.baijiayun.xydx.bean.ColumnBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

import static com.baijiayun.xydx.api.BigShotUrlConfig.*;

public interface BigShotService {
    @GET(value = BIGSHOT_INFO)
    Observable<HttpResult<BigShotInfo>> getBigShotInfo(@Path("id") String id);

    @GET(value = VIDEO_TOKEN)
    Observable<HttpResult<BigShotTokenBean>> getToken(@Path("id") String id);

    @GET(value = BIGSHOT_COLUMN)
    Observable<HttpResult<ColumnBean>> getColumn();

    @GET(value = COLLECT_BIGSHOT)
    Observable<HttpResult> collect(@Path("id") String id);

    @GET(value = DELETE_BIGSHOT)
    Observable<HttpResult> delete(@Path("id") String id);
}
