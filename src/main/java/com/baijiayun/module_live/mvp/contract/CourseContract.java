/*
 * Defines the course screen's MVP types: a model and an abstract presenter that each expose
 * getData, and a view that receives showSuccessData, with the presenter typed over both.
 */
package com.baijiayun.module_live.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

public interface CourseContract {
    interface ICourseModel extends BaseModel {
        void getData();
    }

    interface ICourseView extends BaseView {
        void showSuccessData();
    }

    abstract class ICoursePresenter extends IBasePresenter<ICourseView, ICourseModel> {
        public abstract void getData();
    }
}
