/*
 * Declares the roles for the points screen, which runs three independent requests: a paged flow of
 * point changes, the current point total and the point rule. Each presenter method fetches through
 * the matching model method and reports to the view, with flow pages going to setPointFlow
 * followed by loadFinish.
 */
package com.baijiayun.module_point.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_point.bean.Point;
import com.baijiayun.module_point.bean.PointFlow;
import com.baijiayun.module_point.bean.PointRule;

import io.reactivex.Observable;

import java.util.List;

public interface PointContract {


    abstract class IPointPresenter extends IBasePresenter<IPointView, IPointModel> {
        public abstract void getPointFlow(boolean refresh);

        public abstract void getPoint();

        public abstract void getPointRUle();
    }

    interface IPointModel extends BaseModel {
        Observable<HttpResult<PointFlow>> getPointFlow(int page);

        Observable<HttpResult<Point>> getPoint();

        Observable<HttpResult<PointRule>> getPointRule();
    }


    interface IPointView extends BaseView {
        void setPointFlow(List<PointFlow.ListBean> flows, boolean refresh);

        void loadFinish(boolean hasMore);

        void setPoint(Point point);

        void ruleSuccess(PointRule pointRule);
    }


}
