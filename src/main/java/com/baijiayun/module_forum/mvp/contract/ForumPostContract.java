/*
 * Defines the roles for publishing a forum post. A single flat model call carries the post type,
 * anonymity flag, title, content and media paths. The presenter also offers separate entry points
 * for article, picture and video posts. The view only learns whether the post succeeded or failed.
 */
package com.baijiayun.module_forum.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

import io.reactivex.Observable;

import java.util.List;

public interface ForumPostContract {

    interface IForumPostModel extends BaseModel {
        Observable<HttpResult> post(int type,int isAnonymity, String title, String videoPath, String imagePath, String content, String videoImage);
    }

    interface IForumPostView extends BaseView {
        void onPostSuccess();
        void onPostFail();
    }

    abstract class IForumPostPresenter extends IBasePresenter<IForumPostView, IForumPostModel> {
        public abstract void post(int type,int isAnonymity, String title, String videoPath, String imagePath, String content, String videoImage);
        /**
         * Article and picture posts take a list of picture paths, while the model's post takes a
         * single imagePath string.
         */
        public abstract void postArticle(String title, int isAnonymity, String content, List<String> pics);
        public abstract void postPic(String title, int isAnonymity, String content, List<String> pics);
        public abstract void postVideo(String title, int isAnonymity, String content, String video, String cover);

    }
}
