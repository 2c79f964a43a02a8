/*
 * Contract for the live schedule screen. The model loads the list for a current time and a day
 * timestamp, and fetches a bjy token for live or playback. The presenter adds a load-more flag.
 * The view receives the list data and the token with a boolean.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.LiveMianListData;

import io.reactivex.Observable;

public interface LiveMainContranct {

    interface LiveMainModel extends BaseModel {

        /**
         * Returns LiveMianListData directly rather than inside an HttpResult, unlike getBjyToken
         * below.
         */
        Observable<LiveMianListData>  getCurrentListMain( String currenttime, String daytimestamp);

        Observable<HttpResult<BjyToken>> getBjyToken(String id, boolean videoOrPlayback);

    }


    abstract class LiveMainPresenter extends IBasePresenter<LiveMainView, LiveMainModel> {

        /**
         * The isLoadMore flag exists only on the presenter side; the model request does not
         * receive it.
         */
        public abstract void getCurrentListMain( String currenttime, String daytimestamp,boolean isLoadMore);

        public abstract void getBjyToken(String id, boolean videoOrPlayback);
    }


    interface LiveMainView extends MultiStateView {
        void SuccessData(LiveMianListData listData);
        /**
         * The boolean comes back with the token so the view can tell which kind of playback the
         * token was requested for.
         */
        void SuccessBjyToken(BjyToken bjyToken, boolean video);
    }


}
