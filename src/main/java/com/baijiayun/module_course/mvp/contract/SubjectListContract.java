/*
 * Contract for a subject list. The model returns a list result for an id, and the presenter
 * delivers its items to the view as a plain list.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.SubjectItemBean;

import io.reactivex.Observable;

import java.util.List;

public interface SubjectListContract {
    public interface ISubjectListModule extends BaseModel{
        Observable<HttpListResult<SubjectItemBean>> getSubjectInfo(String id);
    }
    abstract class SubjectListPresenter extends IBasePresenter<ISubjectListView, ISubjectListModule>{
        public abstract void getSubjectInfo(String id);
    }
    public interface ISubjectListView extends MultiStateView{
        void dataSuccess(List<SubjectItemBean> itemBeans);
    }
}
