/*
 * MVP contract for a paged home list backed by three model requests: training, tasks within a
 * start and end time, and courses. Each model call returns an RxJava Observable of HttpResult for
 * one page. The view receives rows through a single raw-List callback with a hasMore flag, then
 * loadFinish with a load-more flag.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.MyCourseBean;
import com.baijiayun.xydx.bean.MyTrainingBean;
import com.baijiayun.xydx.bean.TaskBean;

import io.reactivex.Observable;

import java.util.List;

public interface HomeBannerContract {

    abstract class IHomeBannerPresenter extends IBasePresenter<IHomeBannerView, IHomeBannerModel> {
        /**
         * Two overloads share this name; overload resolution picks by argument types, so
         * getHomeBannerList(1) and getHomeBannerList(true, false) reach different methods.
         */
        public abstract void getHomeBannerList(int type);

        public abstract void getHomeBannerList(boolean showLoading, boolean isLoadMore);
    }

    interface IHomeBannerModel extends BaseModel {
        Observable<HttpResult<MyTrainingBean>> getTrainingList(int page);

        /**
         * Only the task request takes a range; both bounds are strings and the page number comes
         * last.
         */
        Observable<HttpResult<TaskBean>> getTaskList(String start_time, String end_time, int page);

        Observable<HttpResult<MyCourseBean>> getCourseList(int page);
    }

    interface IHomeBannerView extends MultiStateView {
        /**
         * Raw List lets one callback carry rows from any of the three requests; the receiver must
         * know which request produced them.
         */
        void dataSuccess(List data, boolean hasMore);

        void loadFinish(boolean isLoadMore);
    }
}
