/*
 * Implements the detail-screen model by passing each call straight to the ForumService obtained
 * from HttpManager. Each method returns the Observable for the presenter to subscribe to through
 * commonRequest. No method keeps state or transforms the response.
 */
package com.baijiayun.module_forum.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.api.ForumService;
import com.baijiayun.module_forum.bean.ForumArticle;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.bean.LifeCircleDetail;
import com.baijiayun.module_forum.mvp.contract.ForumDetailContract;

import io.reactivex.Observable;

public class ForumDetailModel implements ForumDetailContract.IForumDetailModel {
    @Override
    public Observable<HttpResult<LifeCircleDetail>> getForumList(String id) {
        // Despite its name, getForumList maps to the service's getDetail for one post, not to a
        // list request.
        return HttpManager.newInstance().getService(ForumService.class).getDetail(id);
    }

    @Override
    public Observable<HttpResult<ForumArticle>> getForumArt(String id) {
        return HttpManager.newInstance().getService(ForumService.class).getArtcleDetail(id);
    }

    @Override
    public Observable<HttpResult<LifeCircleComment>> getForumCommentList(String id, int page) {
        // The page size is fixed at 10. ForumDetailPresenter treats a page shorter than 10 as the
        // last one, so both numbers must change together.
        return HttpManager.newInstance().getService(ForumService.class).getCommentList(id,page,10);
    }

    @Override
    public Observable<HttpResult> doComment(String id, String parentId, String commentId, String content) {
        return HttpManager.newInstance().getService(ForumService.class).postComment(id,parentId,commentId,content);
    }

    @Override
    public Observable<HttpResult> doReward(String lifeId, String userId, String integral) {
        return HttpManager.newInstance().getService(ForumService.class).reward(lifeId,userId,integral);
    }

    @Override
    public Observable<HttpResult> doStar(String forum_id) {
        // doStar goes to the comment-like endpoint. Likes on the post itself go through
        // ForumModel.like.
        return HttpManager.newInstance().getService(ForumService.class).commentLove(forum_id);
    }

    @Override
    public Observable<HttpResult> doFollow(String forum_id) {
        return HttpManager.newInstance().getService(ForumService.class).follow(forum_id);
    }

    @Override
    public Observable<HttpResult> collection(String id) {
        return HttpManager.newInstance().getService(ForumService.class).collection(id);
    }
}
