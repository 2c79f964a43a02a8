/*
 * MVP contract for the home page: the presenter loads index data for a company id, course
 * information for a course id, and the company list. The model returns each as an RxJava
 * Observable of HttpResult, and the view gets one success callback per request. The company list
 * is the only list-shaped payload. The view extends MultiStateView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeContact {

    abstract class IHomePresenter extends IBasePresenter<IHomeView, IHomeModel> {
        public abstract void getHomePageData(int companyId);

        /**
         * Despite the getter-style name, this requests course information; the result is an
         * AttendCourseBeaan delivered to showSuccessCourseInfo.
         */
        public abstract void getCourseId(int courseId);

        public abstract void getCompanyData();
    }

    interface IHomeModel extends BaseModel {
        Observable<HttpResult<NewHomeIndexBean>> getHomePageData(int companyId);

        Observable<HttpResult<AttendCourseBeaan>> getCourseId(int courseId);

        /**
         * HttpResult wraps a List here, which showSuccessCompanyData receives directly as
         * List<IndexCompanyBean>.
         */
        Observable<HttpResult<List<IndexCompanyBean>>> getCompanyData();
    }

    interface IHomeView extends MultiStateView {
        void showSuccessIndexData(NewHomeIndexBean data);

        void showSuccessCourseInfo(AttendCourseBeaan data);

        void showSuccessCompanyData(List<IndexCompanyBean> data);
    }
}
