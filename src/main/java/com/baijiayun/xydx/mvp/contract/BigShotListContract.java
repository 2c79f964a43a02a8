/*
 * MVP contract for a list screen: the view triggers the presenter, the presenter calls the model,
 * and the model returns each request as an RxJava Observable of HttpResult. Column and list
 * results are unwrapped and handed to showColumn and showBigShotList. The token request differs at
 * each layer: the presenter takes a token and a version, the model only the token, and the view's
 * tokenLoad receives a token, an int type and a String id.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.xydx.bean.BigShotTokenBean;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.bean.ColumnBean;

import io.reactivex.Observable;

public interface BigShotListContract {

    abstract class IBigShotListPresenter extends IBasePresenter<IBigShotListView, IBigShotListModel> {
        public abstract void getColumn();

        public abstract void getBigShotList();

        /**
         * Version is accepted here but the model's getToken has no such parameter, so it goes no
         * further than the presenter implementation.
         */
        public abstract void getToken(String token, String version);
    }

    interface IBigShotListModel extends BaseModel {
        Observable<HttpResult<ColumnBean>> getColumn();

        Observable<HttpResult<BigshotListBean>> getBigShotList();

        Observable<HttpResult<BigShotTokenBean>> getToken(String token);
    }

    interface IBigShotListView extends BaseView {
        void showColumn(ColumnBean data);

        void showBigShotList(BigshotListBean data);

        /**
         * Takes more than the BigShotTokenBean request path carries in, namely an int type and a
         * String id alongside the token.
         */
        void tokenLoad(String token, int type, String id);
    }
}
