/*
 * Declares the favorites model, whose methods each return an RxJava Observable for one favorites
 * request, plus an empty view and presenter pair built on the shared base types.
 * FavoritesCommonContact reuses IFavoritesModel as its presenter's model type.
 */
package com.baijiayun.module_favorites.mvp.contact;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.CourseInfoBean;
import com.baijiayun.module_favorites.bean.InfoCollection;

import io.reactivex.Observable;

public interface FavoritesContact {
    interface IFavoritesModel extends BaseModel {
        /**
         * Unlike the other list calls, the course lookup also takes a name; the common presenter
         * passes the current user's name.
         */
        Observable<HttpResult<CourseCollection>> getCourse( String name, int page);
        Observable<HttpResult<InfoCollection>> getInfo(int page);
        /**
         * Circle results come back as an HttpListResult, so callers read the list from the result
         * itself rather than through a data object.
         */
        Observable<HttpListResult<CIrcleCollection>> getCircle(int page);
        Observable<HttpResult<BigShotCollection>> getBigShot(int page);
        Observable<HttpResult> like(String id);
        Observable<HttpResult> collection(String id);

        Observable<HttpListResult<CourseInfoBean>> getFavoriteList(int type,int page);
    }
    interface IFavoritesView extends BaseView { }

    abstract class IFavoritesPresenter extends IBasePresenter<IFavoritesView,IFavoritesModel>{}
}
