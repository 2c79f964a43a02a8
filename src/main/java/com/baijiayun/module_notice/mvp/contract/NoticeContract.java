/*
 * Declares the view, presenter and model roles of the notice list screen: the presenter pages
 * through notices and marks one as read by calling the model, then reports the results to the
 * view. NoticePresenter and NoticeModel implement the presenter and model roles.
 */
package com.baijiayun.module_notice.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_notice.bean.NoticeBean;

import io.reactivex.Observable;

import java.util.List;

public interface NoticeContract {

    interface INoticeView extends MultiStateView {

        void loadFinished(boolean hasMore);

        /**
         * clear is the same flag the caller passed to getNoticeList, handed through unchanged.
         */
        void dataSuccess(boolean clear, List<NoticeBean> noticeBeanList);

        void readSuccess();

    }


    abstract class INoticePresenter extends IBasePresenter<INoticeView, INoticeModel> {

        public abstract void getNoticeList(boolean clear, int type);

        public abstract void read(int noticeId);

    }

    interface INoticeModel extends BaseModel {

        /**
         * NoticePresenter counts page from 1 and always asks for size 10; type is passed
         * through unchanged.
         */
        Observable<HttpListResult<NoticeBean>> getNoticeList(int type, int page, int size);

        Observable<HttpResult> read(int noticeId);

    }

}
