/*
 * Defines the roles for a single post's detail screen. The presenter loads the post or article,
 * pages through its comments, sends comment, reward, like, follow and collection requests, and
 * fetches share data for the view. Each result comes back through its own view callback. Model
 * calls return Observables of HttpResult, typed wherever the presenter reads a response body.
 */
package com.baijiayun.module_forum.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_forum.bean.ForumArticle;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.bean.LifeCircleDetail;

import io.reactivex.Observable;

import java.util.List;

public interface ForumDetailContract {
    interface IForumDetailModel extends BaseModel {
        Observable<HttpResult<LifeCircleDetail>> getForumList(String id);
        Observable<HttpResult<ForumArticle>> getForumArt(String id);
        /**
         * page counts from 1 in ForumDetailPresenter, and ForumDetailModel asks for 10 comments
         * per page.
         */
        Observable<HttpResult<LifeCircleComment>> getForumCommentList(String id, int page);
        Observable<HttpResult> doComment(String id, String parentId, String commentId, String content);
        Observable<HttpResult> doReward(String lifeId, String userId, String integral);
        Observable<HttpResult> doStar(String forum_id);
        Observable<HttpResult> doFollow(String forum_id);
        Observable<HttpResult> collection(String id);
    }

    interface IForumDetailView extends BaseView {
        void showSuccessData(LifeCircleDetail lifeCircleDetail);
        void showSuccessDataArt(ForumArticle forumArticle);
        void showSuccessCommentData(List<LifeCircleComment.ListBean> mLifeCircleInfos, boolean isRefresh);
        /**
         * ForumDetailPresenter passes true when the page just loaded held fewer than 10 comments,
         * and false on failure.
         */
        void loadFinish(boolean isFinish);
        void commentResult();
        /**
         * status is true with the server's msg on success, and false with the exception message on
         * failure.
         */
        void rewardResult(boolean status, String msg);
        void starComment();
        void follow();
        void collection();
        void share(ShareInfo shareInfo);
    }

    abstract class IForumDetailPresenter extends IBasePresenter<IForumDetailView, IForumDetailModel> {
        public abstract void getForumList(String id);
        public abstract void getForumArt(String id);
        public abstract void getForumCommentList(String id, boolean isRefresh);
        public abstract void doComment(String id, String parentId, String commentId, String content);
        public abstract void doReward(String lifeId, String userId, String integral);
        public abstract void doStar(String forum_id);
        public abstract void doFollow(String forum_id);
        public abstract void collection(String id);
        /**
         * ForumDetailPresenter requires a logged-in user; without one it calls jumpToLogin and
         * sends no request.
         */
        public abstract void getShareInfo(int type, int type_id);
    }

}
