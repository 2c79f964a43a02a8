package com.baijiayun.module_setting.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_setting.bean.FeedbackBean;

import io.reactivex.Observable;

/**
 * Joins the feedback screen's MVP parts. The view receives the submit result through setData, the
 * model turns content into an Observable request, and the presenter base binds both types and
 * declares setOpinion for the view to call.
 */
public interface FeedBackContract {
    interface FeedBackView extends BaseView {
        void setData(HttpResult<FeedbackBean> data);
    }

    interface FeedBackModel extends BaseModel {
        Observable<HttpResult<FeedbackBean>> setOpinion(String content);
    }

    abstract class IFeedBackPresenter extends IBasePresenter<FeedBackView, FeedBackModel> {
        public abstract void setOpinion(String content);
    }
}
