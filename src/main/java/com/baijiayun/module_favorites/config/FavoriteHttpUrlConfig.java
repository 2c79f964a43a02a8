/*
 * Relative endpoint paths for the favorites requests; each one is used as the @GET value of a
 * FavoriteApiService method.
 */
package com.baijiayun.module_favorites.config;

/**
 * 个人收藏配置
 */

public interface FavoriteHttpUrlConfig {
    //资讯收藏列表
    String INFO_COLLECTION = "api/app/information/myCollect";

    //学圈收藏列表
    String CIRCLE_COLLECTION = "api/app/life_circle/user/user_collection";

    //大咖说收藏列表
    String BIGSHOT_COLLECTION = "api/app/bigshotsay/collection_list";

    //课程收藏列表
    String COURSE_COLLECTION = "api/app/course/myCollect";

    //资料 讲座 书籍收藏列表
    String FAVORITE_LIST = "api/app/collect";

    String FORUM_COLLECTION = "api/app/life_circle/collection/{id}";

    String FORUM_LOVE = "api/app/life_circle/fabulous/{id}";
}
