/*
 * MVP contract for offline sign-in: the presenter signs in and loads course information for a
 * course id. The model's sign call needs a basis id and a chapter id and returns a raw HttpResult,
 * while course information comes back as AttendCourseBeaan. The view gets a success flag, the
 * course information, or errorView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.xydx.bean.AttendCourseBeaan;

import io.reactivex.Observable;

public interface OfflineSignContract {

    abstract class IOfflineSignPresenter extends IBasePresenter<IOfflineSignView, IOfflineSignModel> {
        /**
         * Takes no arguments, yet the model needs basisId and chapterId, so both ids have to be
         * held by the presenter implementation before this is called.
         */
        public abstract void sign();

        public abstract void getCourseId(int courseId);
    }

    interface IOfflineSignModel extends BaseModel {
        Observable<HttpResult> sign(int basisId, int chapterId);

        Observable<HttpResult<AttendCourseBeaan>> getCourseId(int course_id);
    }

    interface IOfflineSignView extends BaseView {
        void signResult(boolean isSuccess);

        void showSuccessCourseInfo(AttendCourseBeaan data);

        void errorView();
    }
}
