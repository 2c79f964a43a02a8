/*
 * Defines the teacher-application screen's view, model and presenter. An avatar File goes through
 * uploadHeadImg and its url comes back through uploadPicSuccess. commit takes name, avatar and
 * info as Strings.
 */
package com.baijiayun.module_liveroom.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

import io.reactivex.Observable;

import java.io.File;

public interface TeacherApplyContract {
    interface ITeacherApplyView extends BaseView {
        void uploadPicSuccess(String url);
        /**
         * Carries no data, so the view learns only that the commit finished.
         */
        void commitResult();
    }

    interface ITeacherApplyModel extends BaseModel {
        Observable<HttpResult> commit(String name,String avatar,String teacher_info);

    }

    public abstract class ITeacherApplyPresenter extends IBasePresenter<ITeacherApplyView, ITeacherApplyModel> {
        abstract public void commit(String name,String avatar,String teacher_info) ;
        abstract public void uploadHeadImg(File file);

    }
}
