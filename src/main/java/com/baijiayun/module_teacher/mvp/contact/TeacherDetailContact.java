/*
 * Binds the teacher detail screen's view, presenter and model into one MVP contract. The view asks
 * the presenter for an id, the presenter subscribes to the model's Observable, and the outcome
 * comes back to the view through dataSuccess or the MultiStateView states.
 */
package com.baijiayun.module_teacher.mvp.contact;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_teacher.bean.TeacherDetailBean;

import io.reactivex.Observable;

public interface TeacherDetailContact {

    abstract class ITeacherDetailPresenter extends IBasePresenter<ITeacherDetailView, ITeacherDetailModel> {
        public abstract void getTeacherDetail(String id);
    }

    interface ITeacherDetailModel extends BaseModel {
        Observable<HttpResult<TeacherDetailBean>> getTeacherDetail(String id);
    }

    interface ITeacherDetailView extends MultiStateView {

        void loadFinish(boolean isFocus);

        /**
         * Receives the reply's data object as it is.
         */
        void dataSuccess(TeacherDetailBean data);

    }

}
