/*
 * Defines the roles for the forum search screen. The presenter fetches a list of ForumBean items,
 * which the model returns as an HttpListResult, and also exposes like and collection requests. The
 * view receives either the list or the ApiException.
 */
package com.baijiayun.module_forum.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_forum.bean.ForumBean;

import io.reactivex.Observable;

import java.util.List;

public interface ForumSearchContract {
    interface IForumSearchModel extends BaseModel {
        Observable<HttpListResult<ForumBean>> getForumListData();
        Observable<HttpResult> like(String id);
        Observable<HttpResult> collection(String id);
    }

    interface IForumSearchView extends BaseView {

        void showSuccessData(List<ForumBean> mDatas);
        void showFailedData(ApiException errorMSG);
    }


    abstract class IForumSearchPresenter extends IBasePresenter<IForumSearchView, IForumSearchModel> {
        /**
         * Takes no keyword or page, unlike the feed contract's list calls.
         */
        public abstract void getForumList();

        public abstract void like(String id);
        public abstract void collection(String id);
    }
}
