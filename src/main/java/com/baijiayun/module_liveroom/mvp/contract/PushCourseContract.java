/*
 * Defines the push-course screen's view, model and presenter. The presenter fetches push targets
 * for a course and sends the chosen ones. It reports to the view with the list, or with a success
 * or failure call.
 */
package com.baijiayun.module_liveroom.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_liveroom.bean.PushBean;

import io.reactivex.Observable;

import java.util.List;

public interface PushCourseContract {

    interface IPushCourseView extends BaseView {
        void showPushList(List<PushBean> list);

        void pushSuccess();

        void pushFailed();
    }

    interface IPushCourseModel extends BaseModel {
        Observable<HttpResultList<PushBean>> getPushList(int course_id);

        /**
         * All chosen targets travel as one ids String, matching the single ids form field of
         * doPush.
         */
        Observable<HttpResult> push(int course_id, String ids);

    }

    public abstract class IPushCoursePresenter extends IBasePresenter<IPushCourseView, IPushCourseModel> {
        abstract public void getPushList(int course_id);

        abstract public void push(int course_id, String ids);

    }
}
