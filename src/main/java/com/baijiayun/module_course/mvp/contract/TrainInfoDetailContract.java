/*
 * Contract for a training detail page. The model fetches details, returned as
 * CourseInfoDetailBean, and joins study by category id. The presenter starts both actions, and the
 * view shows either the details or an error layout.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;

import io.reactivex.Observable;

public interface TrainInfoDetailContract {

    /**
     * Extends BaseView rather than MultiStateView, so the failure display comes through errorView
     * instead of the multi-state types.
     */
    interface ITrainInfoDetailView extends BaseView {
        /**
         * 错误布局
         */
        void errorView();

        /**
         * 返回课程详情
         *
         * @param bean
         */
        void trainInfo(CourseInfoDetailBean bean);

    }

    interface ITrainInfoDetailModel extends BaseModel {
        /**
         * 获取课程详情
         */
        Observable<HttpResult<CourseInfoDetailBean>> getTrainInfo(String id);


        /**
         * 加入学习
         *
         * @param catId
         * @return
         */
        Observable<HttpResult> study(String catId);


    }

    /**
     * The joinStudy(id) method here corresponds to the model's study(catId). The presenter passes
     * its id on as the category id.
     */
    abstract class ITrainInfoDetailPresenter extends IBasePresenter<ITrainInfoDetailView, ITrainInfoDetailModel> {

        /**
         * 获取课程详情
         */
        public abstract void getTrainInfo(String id);


        /**
         * 立即参加
         *
         * @param id
         */
        public abstract void joinStudy(String id);



    }
}
