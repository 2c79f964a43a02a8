package com.baijiayun.module_favorites.config;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.CourseInfoBean;
import com.baijiayun.module_favorites.bean.InfoCollection;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 个人收藏接口
 */

public interface FavoriteApiService {
    //资讯收藏列表
    @GET(FavoriteHttpUrlConfig.INFO_COLLECTION)
    Observable<HttpResult<InfoCollection>> getInfoCollection(@Query("page") int page);

    //学圈收藏列表
    @GET(FavoriteHttpUrlConfig.CIRCLE_COLLECTION)
    Observable<HttpListResult<CIrcleCollection>> getCircleCollection(@Query("page") int page);

    //大咖说收藏列表
    @GET(FavoriteHttpUrlConfig.BIGSHOT_COLLECTION)
    Observable<HttpResult<BigShotCollection>> getBigShotCollection(@Query("page") int page);

    //课程收藏列表
    @GET(FavoriteHttpUrlConfig.COURSE_COLLECTION)
    Observable<HttpResult<CourseCollection>> getCourseCollection(@Query("username") String username, @Query("page") int page);

    //资料 讲座 书籍收藏列表
    @GET(FavoriteHttpUrlConfig.FAVORITE_LIST)
    Observable<HttpListResult<CourseInfoBean>> getFavoriteList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);


    //收藏
    @GET(FavoriteHttpUrlConfig.FORUM_COLLECTION)
    Observable<HttpResult> collection(@Path("id") String id);

    //点赞
    @GET(FavoriteHttpUrlConfig.FORUM_LOVE)
    Observable<HttpResult> like(@Path("id") String id);

}
