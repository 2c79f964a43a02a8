/*
 * Holds the relative endpoint paths that NewsService uses in its Retrofit POST annotations, one
 * constant per news operation.
 */
package com.baijiayun.module_news.api;

/**
 * NEWS_DO_COLLECTION and NEWS_DO_COMMENT have the same path. The server can only tell these calls
 * apart by the form fields each one sends.
 */
public interface NewsConfig {

    /**
     * 获取新闻类型列表
     */
    String NEWS_TYPE_LIST = "api/app/informationType";

    /**
     * 获取新闻列表
     */
    String NEWS_LIST = "api/app/informationlist";

    /**
     * 获取新闻详情
     */
    String NEWS_DETAIL = "api/app/informationInfo";

    /**
     * 收藏或点赞
     */
    String NEWS_DO_COLLECTION = "api/app/collect";

    /**
     * 评论点赞或取消点赞
     */
    String NEWS_DO_COMMENT = "api/app/collect";

    /**
     * 添加评论
     */
    String ADD_NEWS_COMMENT = "api/app/addcomment";

    /**
     * 获取新闻评论列表
     */
    String NEWS_COMMENT_LIST = "api/app/zxcommentlist";

}
