/*
 * Contract for loading paged comments on a course detail page. The model fetches one page by
 * course id. The presenter loads by id or by a refresh flag, and the view receives each batch with
 * an isLoad flag.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CommentsBean;

import io.reactivex.Observable;

import java.util.List;

public interface CourseDetailContract {
    interface ICourseDetailModel extends BaseModel {
        Observable<HttpListResult<CommentsBean>> getComments( String id, int page);
    }

    /**
     * Subclasses must pass their view up through this constructor to IBasePresenter.
     */
    abstract class ICourseDetailPresenter extends IBasePresenter<ICourseDetailView, ICourseDetailModel> {
        public ICourseDetailPresenter(ICourseDetailView iBaseView) {
            super(iBaseView);
        }

        public abstract void getComments( String id);

        /**
         * Takes no id or page, so the implementation must keep both from an earlier
         * getComments(String) call.
         */
        public abstract void getComments( boolean refresh);
    }


    interface ICourseDetailView extends MultiStateView {
        void dataSuccess(List<CommentsBean> commentsBeans, boolean isLoad);
    }
}
