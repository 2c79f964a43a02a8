package com.baijiayun.module_forum.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

import io.reactivex.Observable;

import java.util.List;

public interface ForumPostContract {

    interface IForumPostModel extends BaseModel {
        Observable<HttpResult> post(int forum_id,int is_top, String module, String content, String images, String videoUrl, String imageUrl);
    }

    interface IForumPostView extends BaseView {
        void onPostSuccess();
        void onPostFail();
    }

    abstract class IForumPostPresenter extends IBasePresenter<IForumPostView, IForumPostModel> {
        public abstract void post(int forum_id,int is_top, String module, String content, String images, String videoUrl, String imageUrl);
        public abstract void postArticle(String content, int forum_id, String type, List<String> pics);
        public abstract void postPic(String content, int forum_id, String type, List<String> pics);
        public abstract void postVideo(String content, int forum_id, String type, String video, String cover);

    }
}
