/*
 * Defines the MVP contract for the news detail screen. The presenter takes actions such as loading
 * the article, collecting, reacting to a comment, submitting a comment and fetching share info. It
 * calls the model, whose Observables wrap HttpResult, and reports results back through the view
 * callbacks.
 */
package com.baijiayun.module_news.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_news.bean.NewsBean;
import com.baijiayun.module_news.bean.NewsCommentBean;
import com.baijiayun.module_news.bean.NewsInfoBean;

import io.reactivex.Observable;

public interface NewsDetailContact {

    interface INewsDetailView extends BaseView {
        /**
         * This overload receives the article itself, while the overload taking HttpResult and
         * isRefresh receives a page of comments.
         */
        void dataSuccess(NewsBean newsBean);

        void finishComment();

        void collect(boolean status);

        /**
         * isRefresh tells the view whether to replace the comment list or add this page to it.
         */
        void dataSuccess(HttpResult<NewsCommentBean> result, boolean isRefresh);

        void share(ShareInfo info);
    }

    interface INewsDetailModel extends BaseModel {
        Observable<HttpResult<NewsInfoBean>> getNewsInfo(String id, String user_id);

        Observable<HttpResult> doCollection(int information_id, int user_id, int type);

        Observable<HttpResult> doComment(int id, int option_type);

        Observable<HttpResult<NewsCommentBean>> getCommentList(String information_id, int page);

        Observable<HttpResult> submitComment(int information_id, String content, String user_id);

        Observable<HttpResult<ShareInfo>> getShareInfo(int user_id, int type);
    }

    abstract class INewsDetailPresenter extends IBasePresenter<INewsDetailView, INewsDetailModel> {
        public abstract void getNewsInfo(String id);

        public abstract void doCollection(int information_id, int user_id, int type);

        public abstract void doComment(int id, int option_type);

        /**
         * Only the content is passed in, but the model's submitComment also needs an information
         * id and a user id.
         */
        public abstract void submitComment(String content);

        public abstract void getShareInfo(int user_id);
    }


}
