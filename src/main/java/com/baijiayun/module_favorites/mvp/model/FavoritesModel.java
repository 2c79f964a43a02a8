/*
 * Implements the favorites model by forwarding each call to the matching FavoriteApiService method
 * obtained from HttpManager and returning that Observable unchanged. No state is held: every call
 * fetches the service again, and the presenters subscribe to what comes back.
 */
package com.baijiayun.module_favorites.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.CourseInfoBean;
import com.baijiayun.module_favorites.bean.InfoCollection;
import com.baijiayun.module_favorites.config.FavoriteApiService;
import com.baijiayun.module_favorites.mvp.contact.FavoritesContact;

import io.reactivex.Observable;

public class FavoritesModel implements FavoritesContact.IFavoritesModel {

    @Override
    public Observable<HttpResult<CourseCollection>> getCourse(String name, int page) {
        // Page numbers are passed through as given; the common presenter sends its page counter
        // plus one, so its first request asks for page 1.
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .getCourseCollection(name, page);
    }

    @Override
    public Observable<HttpResult<InfoCollection>> getInfo(int page) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .getInfoCollection(page);
    }

    @Override
    public Observable<HttpListResult<CIrcleCollection>> getCircle(int page) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .getCircleCollection(page);
    }

    @Override
    public Observable<HttpResult<BigShotCollection>> getBigShot(int page) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .getBigShotCollection(page);
    }

    /**
     * Like and collection take only an id and return an untyped HttpResult, so callers must cast
     * and get no typed payload.
     */
    @Override
    public Observable<HttpResult> like(String id) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .like(id);
    }

    @Override
    public Observable<HttpResult> collection(String id) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .collection(id);
    }

    /**
     * Fixes the page size at 10 for this request, while the type and page are passed through
     * unchanged.
     */
    @Override
    public Observable<HttpListResult<CourseInfoBean>> getFavoriteList(int type,int page) {
        return HttpManager.newInstance().getService(FavoriteApiService.class)
                .getFavoriteList(type,page,10);
    }
}
