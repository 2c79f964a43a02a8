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

import io.reactivex.j;

public interface FavoritesContact {
    interface IFavoritesModel extends BaseModel {
        j<HttpResult<CourseCollection>> getCourse( String name);
        j<HttpResult<InfoCollection>> getInfo();
        j<HttpListResult<CIrcleCollection>> getCircle();
        j<HttpResult<BigShotCollection>> getBigShot();
        j<HttpResult> like(String id);
        j<HttpResult> collection(String id);

        j<HttpListResult<CourseInfoBean>> getFavoriteList(int page,int pageSize);
    }
    interface IFavoritesView extends BaseView { }

    abstract class IFavoritesPresenter extends IBasePresenter<IFavoritesView,IFavoritesModel>{}
}
