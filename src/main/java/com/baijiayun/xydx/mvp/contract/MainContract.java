/*
 * MVP contract for the main screen's message count and notice info. Unlike the other contracts,
 * the model returns NoticeMessageCount and a Gson JsonObject directly, without an HttpResult
 * wrapper. The view declares no methods of its own.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.xydx.bean.NoticeMessageCount;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public interface MainContract {

    abstract class IMainPresenter extends IBasePresenter<IMainView, IMainModel> {
        public abstract void getMessageCount();

        /**
         * Takes no arguments, while the model's getNoticeInfo needs an int flag.
         */
        public abstract void getNoticeInfo();
    }

    interface IMainModel extends BaseModel {
        Observable<NoticeMessageCount> getMessageCount();

        Observable<JsonObject> getNoticeInfo(int flag);
    }

    interface IMainView extends BaseView {

    }
}
