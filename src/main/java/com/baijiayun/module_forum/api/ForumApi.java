/*
 * Relative endpoint paths for the forum's life-circle API. ForumService builds its Retrofit
 * requests from them and fills each {id} placeholder through a @Path parameter. Some paths repeat,
 * such as list and post, and only the HTTP method in ForumService tells them apart.
 */
package com.baijiayun.module_forum.api;

public interface ForumApi {

    String FORUM_LIST = "api/app/life_circle";
    String FORUM_POST = "api/app/life_circle";
    String FORUM_DETAIL = "api/app/life_circle/{id}";
    String FORUM_DELETE = "api/app/life_circle/{id}";
    String FORUM_LOVE = "api/app/life_circle/fabulous/{id}";
    String FORUM_COLLECTION = "api/app/life_circle/collection/{id}";
    String FORUM_FOLLOW = "api/app/life_circle/follow/{id}";
    String FORUM_COMMENT_POST = "api/app/life_circle/comment";
    String FORUM_COMMENT_LIST = "api/app/life_circle/comment/{id}";
    String FORUM_COMMENT_DELETE = "api/app/life_circle/comment/{id}";
    String FORUM_COMMENT_LOVE = "api/app/life_circle/comment_fabulous/{id}";
    String FORUM_REWARD = "api/app/life_circle/reward";
}
