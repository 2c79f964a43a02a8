package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.xydx.bean.NoticeMessageCount;
import com.google.gson.JsonObject;

import io.reactivex.j;

public interface MainContract {

    abstract class IMainPresenter extends IBasePresenter<IMainView, IMainModel> {
        public abstract void getMessageCount();

        public abstract void getNoticeInfo();
    }

    interface IMainModel extends BaseModel {
        j<NoticeMessageCount> getMessageCount();

        j<JsonObject> getNoticeInfo(int flag);
    }

    interface IMainView extends BaseView {

    }
}
