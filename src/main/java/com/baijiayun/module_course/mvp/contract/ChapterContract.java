/*
 * Contract for fetching a bjy token for a chapter video. The model returns the token response for
 * a video id and a type string. The presenter starts the request with a download flag and a
 * chapter child item, and the view receives the token together with that flag and item.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;

import io.reactivex.Observable;

public interface  ChapterContract {
    public interface IChapterModel extends BaseModel {
        //获取bjyToken
        Observable<HttpResult<BjyToken>> getBjyToken(String videoId, String type);
    }
    /**
     * The two methods differ only in the chapter bean family. One takes a CourseInfoBean child and
     * the other a CourseInfoDetailBean child. Any mapping from the boolean flag to the model's
     * String type happens in the implementing class.
     */
    abstract class IChapterPresenter extends IBasePresenter<IChapterView, IChapterModel> {


        /**
         *获取bjtoken
         */
        public abstract void getBjyToken(String videoId, boolean isDownload, CourseInfoBean.ChapterBean.ChildBean bean);

        public abstract void getBjyTokenNew(String videoId, boolean isDownload, CourseInfoDetailBean.ChapterBean.ChildBean bean);
    }

    public interface IChapterView extends BaseView {
        /**
         * bjytoken
         *
         * @param bjyToken
         */
        void successBjyToken(BjyToken bjyToken, boolean isDownload, CourseInfoBean.ChapterBean.ChildBean bean);

        /**
         * Overloaded by bean type, so each presenter method pairs with the view overload taking
         * the same child bean.
         */
        void successBjyToken(BjyToken bjyToken, boolean isDownload, CourseInfoDetailBean.ChapterBean.ChildBean bean);
    }
}
