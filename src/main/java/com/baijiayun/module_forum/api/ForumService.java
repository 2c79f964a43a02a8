/*
 * Declares the forum's HTTP calls as a Retrofit interface, each returning an RxJava Observable of
 * HttpResult, typed with a bean where the response body is parsed. Paths come from ForumApi. Id
 * arguments fill the {id} placeholder, page and limit go as query parameters, and form-encoded
 * calls send their arguments as named fields.
 */
package com.baijiayun.module_forum.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.bean.ForumArticle;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.bean.LifeCircleDetail;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ForumService {

    /**
     * The keyword argument is sent as the "keyword" query parameter, with page and limit for
     * paging.
     */
    @GET(ForumApi.FORUM_LIST)
    Observable<HttpResult<LifeCircle>> getList(
            @Query("keyword") String params,
            @Query("page") int page,
            @Query("limit") int limit
    );


    @GET(ForumApi.FORUM_DETAIL)
    Observable<HttpResult<LifeCircleDetail>> getDetail(
            @Path("id") String id
    );


    /**
     * Same endpoint and id as getDetail, but the body is parsed into ForumArticle instead of
     * LifeCircleDetail.
     */
    @GET(ForumApi.FORUM_DETAIL)
    Observable<HttpResult<ForumArticle>> getArtcleDetail(
            @Path("id") String id
    );

    /**
     * Shares its path with the detail calls; only the DELETE method separates it from them.
     */
    @DELETE(ForumApi.FORUM_DELETE)
    Observable<HttpResult> deleteItem(
            @Path("id") String id
    );

    /**
     * Same path as getList but sent as a form-encoded POST; type and is_anonymity go as integers,
     * the rest as strings.
     */
    @FormUrlEncoded
    @POST(ForumApi.FORUM_POST)
    Observable<HttpResult> post(
            @Field("type") int type,
            @Field("is_anonymity") int is_anonymity,
            @Field("title") String title,
            @Field("video_path") String video_path,
            @Field("image_path") String image_path,
            @Field("content") String content,
            @Field("video_image") String video_image
    );

    @GET(ForumApi.FORUM_LOVE)
    Observable<HttpResult> like(
            @Path("id") String id
    );

    @GET(ForumApi.FORUM_COLLECTION)
    Observable<HttpResult> collection(
            @Path("id") String id
    );

    @GET(ForumApi.FORUM_FOLLOW)
    Observable<HttpResult> follow(
            @Path("id") String id
    );


    /**
     * parent_id and comment_id are sent alongside life_id, so a comment can name both the post and
     * the comment it belongs under.
     */
    @FormUrlEncoded
    @POST(ForumApi.FORUM_COMMENT_POST)
    Observable<HttpResult> postComment(
            @Field("life_id") String life_id,
            @Field("parent_id") String parent_id,
            @Field("comment_id") String comment_id,
            @Field("content") String content
    );

    @FormUrlEncoded
    @POST(ForumApi.FORUM_REWARD)
    Observable<HttpResult> reward(
            @Field("life_id") String life_id,
            @Field("user_id") String user_id,
            @Field("integral") String integral
    );

    /**
     * Unlike deleteItem, this deletion path is requested with GET.
     */
    @GET(ForumApi.FORUM_COMMENT_DELETE)
    Observable<HttpResult> commentDelete(
            @Path("id") String id
    );


    @GET(ForumApi.FORUM_COMMENT_LOVE)
    Observable<HttpResult> commentLove(
            @Path("id") String id
    );


    /**
     * Lists comments for the post whose id fills the path, paged by page and limit.
     */
    @GET(ForumApi.FORUM_COMMENT_LIST)
    Observable<HttpResult<LifeCircleComment>> getCommentList(
            @Path("id") String id,
            @Query("page") int page,
            @Query("limit") int limit
    );
}
