/*
 * Contract for the face-to-face course list. A single unpaged request in the model returns a list
 * result, and the presenter hands the items to the view as one list.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CourseFaceBean;

import io.reactivex.Observable;

import java.util.List;

public interface CourseFaceContract {
    public interface ICourseFaceModule extends BaseModel{
        Observable<HttpListResult<CourseFaceBean>> getFaceList();
    }
    /**
     * Takes no arguments, so no paging or filter state is passed in through this contract.
     */
    abstract class AbstractCourseFacePresenter extends IBasePresenter<ICourseFaceView, ICourseFaceModule>{
        public abstract void getFaceList();
    }

    public interface  ICourseFaceView extends MultiStateView{
        void showSuccessData(List<CourseFaceBean> faceBeanList);
    }
}
