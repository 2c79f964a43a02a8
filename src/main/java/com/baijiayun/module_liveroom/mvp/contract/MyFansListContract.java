/*
 * Ties together the fans-list screen's view, model and presenter. The presenter calls the model's
 * Observable-returning requests and reports either the fetched list or a follow success back to
 * the view.
 */
package com.baijiayun.module_liveroom.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_liveroom.bean.FansListBean;

import io.reactivex.Observable;

import java.util.List;

public interface MyFansListContract {
    interface IMyFansListView extends BaseView {
        void showSuccessData(List<FansListBean.ListBean> list);
        void followSuccess(String id);
    }

    interface IMyFansListModel extends BaseModel {
        Observable<HttpResult<FansListBean>> getFansList(int teacher_id,int type);
        /**
         * Takes the id as a String, while FollowCallBack.follow supplies an int, so the id must be
         * converted on the way.
         */
        Observable<HttpResult> doFollow(String teacher_id);

    }

    public abstract class IMyFansListPresenter extends IBasePresenter<IMyFansListView,IMyFansListModel> {
        abstract public void getFansList(int teacher_id,int type);
        abstract public void doFollow(String teacher_id);

    }
}
