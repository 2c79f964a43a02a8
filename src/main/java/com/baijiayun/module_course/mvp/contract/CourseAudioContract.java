/*
 * Contract for the audio course screen. Only collecting has a model request; sharing is asked of
 * the presenter, and the view receives the resulting ShareInfo.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

import io.reactivex.Observable;

public interface CourseAudioContract {
    interface ICourseAudioModel extends BaseModel {
        Observable<HttpResult> collect( String id);
    }
    abstract class ICourseAudioPresenter extends IBasePresenter<ICourseAudioView, ICourseAudioModel> {
        public abstract void doCollect(String id);
        /**
         * Has no matching model method, so the implementation obtains share data elsewhere before
         * calling share on the view.
         */
        public abstract void doShare( String id);

    }
    interface ICourseAudioView extends BaseView{
        void collect();
        void share(ShareInfo shareInfo);
    }
}
