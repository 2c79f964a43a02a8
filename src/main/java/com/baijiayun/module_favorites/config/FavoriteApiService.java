package com.baijiayun.module_favorites.config;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.CourseInfoBean;
import com.baijiayun.module_favorites.bean.InfoCollection;

import io.reactivex.j;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.t;

/**
 * 个人收藏接口
 */

public interface FavoriteApiService {
    //资讯收藏列表
    @f(a = FavoriteHttpUrlConfig.INFO_COLLECTION)
    j<HttpResult<InfoCollection>> getInfoCollection();

    //学圈收藏列表
    @f(a = FavoriteHttpUrlConfig.CIRCLE_COLLECTION)
    j<HttpListResult<CIrcleCollection>> getCircleCollection();

    //大咖说收藏列表
    @f(a = FavoriteHttpUrlConfig.BIGSHOT_COLLECTION)
    j<HttpResult<BigShotCollection>> getBigShotCollection();

    //课程收藏列表
    @f(a = FavoriteHttpUrlConfig.COURSE_COLLECTION)
    j<HttpResult<CourseCollection>> getCourseCollection(@t(a = "username") String username);

    //资料 讲座 书籍收藏列表
    @f(a = FavoriteHttpUrlConfig.FAVORITE_LIST)
    j<HttpListResult<CourseInfoBean>> getFavoriteList(@t(a = "type") int type, @t(a = "page") int page, @t(a = "limit") int limit);


    //收藏
    @f(a = FavoriteHttpUrlConfig.FORUM_COLLECTION)
    j<HttpResult> collection(@s(a = "id") String id);

    //点赞
    @f(a = FavoriteHttpUrlConfig.FORUM_LOVE)
    j<HttpResult> like(@s(a = "id") String id);

}
