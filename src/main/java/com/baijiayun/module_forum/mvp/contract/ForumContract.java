/*
 * Defines the model, view and presenter roles for the paged forum feed. The presenter asks the
 * model for a page of posts, optionally filtered by keyword, or sends like, collection and delete
 * requests, then reports the outcome to the view. Every model call returns an RxJava Observable
 * wrapping an HttpResult, which the presenter subscribes to.
 */
package com.baijiayun.module_forum.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_forum.bean.LifeCircle;

import io.reactivex.Observable;

import java.util.List;

public interface ForumContract {
    interface IForumModel extends BaseModel {
        Observable<HttpResult<LifeCircle>> getForumListData(int page);
        /**
         * The keyword overload sends the same list request with a search term; ForumModel passes
         * null as the keyword in the page-only version.
         */
        Observable<HttpResult<LifeCircle>> getForumListData(String keyword, int page);
        Observable<HttpResult> like(String id);
        Observable<HttpResult> collection(String id);
        Observable<HttpResult> delete(String id);
    }

    interface IForumView extends BaseView {

        /**
         * isRefresh carries the caller's refresh flag, which tells a first page apart from a
         * further one.
         */
        void showSuccessData(List<LifeCircle.ListBean> mLifeCircleInfos, boolean isRefresh);
        void updateDelete(int position);
        void showFailedData(ApiException e);
        void loadFinish(boolean hasMore);
    }


    abstract class IForumPresenter extends IBasePresenter<IForumView, IForumModel> {
        public abstract void getForumList(boolean isRefresh);
        public abstract void getForumList(boolean isRefresh, String keyword);
        public abstract void like(String id);
        public abstract void collection(String id);
        /**
         * position is taken alongside the id and matches the row index that
         * IForumView.updateDelete expects.
         */
        public abstract void delete(String id, int position);
    }
}
