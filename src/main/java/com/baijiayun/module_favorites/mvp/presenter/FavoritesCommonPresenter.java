/*
 * Loads the user's favorites one page at a time for the list type chosen by the view, and sends
 * like and collection requests. getFavoritesList(int) sets the type that later calls with flags
 * reuse for refresh or load-more; until it runs, mType holds its default 0. Every request hands
 * its disposable to addSubscribe, and each type's observer moves the view to loading, then to
 * data, an empty state or an error. mPage is shared between requests: it counts pages already
 * received and advances only when a non-empty page arrives.
 */
package com.baijiayun.module_favorites.mvp.presenter;

import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_favorites.bean.BigShotCollection;
import com.baijiayun.module_favorites.bean.CIrcleCollection;
import com.baijiayun.module_favorites.bean.CourseCollection;
import com.baijiayun.module_favorites.bean.InfoCollection;
import com.baijiayun.module_favorites.fragment.FavoritesCommonFragment;
import com.baijiayun.module_favorites.mvp.contact.FavoritesCommonContact;
import com.baijiayun.module_favorites.mvp.model.FavoritesModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FavoritesCommonPresenter extends FavoritesCommonContact.IFavoritesCommonPresenter {

    /**
     * Count of pages already shown; each request asks for mPage + 1. It is reset to 0 on refresh
     * and incremented only after a non-empty page, so an empty or failed load-more asks for the
     * same page again next time.
     */
    private int mPage;
    /**
     * One of the FavoritesCommonFragment COLLECTION_TYPE constants, set by getFavoritesList(int)
     * and read by the switch in getFavoritesList(boolean, boolean).
     */
    private int mType;

    /**
     * Puts the given view and a new FavoritesModel into the fields inherited from IBasePresenter,
     * starting at page 0.
     */
    public FavoritesCommonPresenter(FavoritesCommonContact.IFavoritesCommonView mView) {
        mPage = 0;
        this.mView = mView;
        mModel = new FavoritesModel();
    }

    /**
     * Stores the type before loading so the switch picks the matching request; passing true for
     * both flags loads the first page from scratch.
     */
    @Override
    public void getFavoritesList(int type) {
        this.mType = type;
        getFavoritesList(true,true);
    }

    /**
     * The two flags act separately: isRefresh resets the page counter and is passed on to
     * dataSuccess, while isFirstPage only decides how an empty result is shown.
     */
    @Override
    public void getFavoritesList(boolean isFirstPage,boolean isRefresh) {
        if (isRefresh) {
            // Example: after three pages mPage is 3; a refresh sets it to 0, so the request below
            // asks for page 1 again.
            mPage = 0;
        }
        // Each case builds its own observer; the four observers differ only in the request, the
        // result type and how the list is pulled out of it.
        switch (mType){
            case FavoritesCommonFragment.COLLECTION_TYPE_INFO:
                // Info favorites come wrapped as HttpResult<InfoCollection>, so the list is read
                // through getData().
                HttpManager.newInstance().commonRequest(mModel.getInfo(mPage + 1),new BJYNetObserver(){

                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the disposable to addSubscribe from the base presenter, as every
                        // observer here does.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The observer is untyped, so the result is cast to the type this request
                        // returns.
                        handleInfo((HttpResult<InfoCollection>) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure, loading is closed with no new data before the error view is
                        // shown, and mPage stays unchanged.
                        mView.loadFinish(false);
                        mView.showErrorData();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleInfo(HttpResult<InfoCollection> data){
                        List<InfoCollection.ListBean> listBeans = data.getData().getList();
                        // An empty or missing list shows the no-data state on a first page, but on
                        // a later page it only ends loading with no more data.
                        if(listBeans == null || listBeans.size() == 0){
                            if(isFirstPage){
                                mView.showNoData();
                            }else{
                                mView.loadFinish(false);
                            }
                        }else {
                            mPage++;
                            mView.dataSuccess(listBeans,isRefresh);
                            // A full page of 10 items signals that more may follow: 10 items give
                            // loadFinish(true) and 7 give loadFinish(false), though mPage advances
                            // in both cases.
                            mView.loadFinish(listBeans.size() == 10);
                        }
                    }


                });
                break;
            case FavoritesCommonFragment.COLLECTION_TYPE_CIRCLE:
                HttpManager.newInstance().commonRequest(mModel.getCircle(mPage + 1), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleCircle((HttpListResult<CIrcleCollection>) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.loadFinish(false);
                        mView.showErrorData();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleCircle(HttpListResult<CIrcleCollection> data){
                        // Circle results are an HttpListResult, so the list comes straight from
                        // the result with no getData() step.
                        List<CIrcleCollection> listBeans = data.getList();
                        if(listBeans == null || listBeans.size() == 0){
                            if(isFirstPage){
                                mView.showNoData();
                            }else{
                                mView.loadFinish(false);
                            }
                        }else {
                            mPage++;
                            mView.dataSuccess(listBeans,isRefresh);
                            mView.loadFinish(listBeans.size() == 10);
                        }
                    }
                });
                break;
            case FavoritesCommonFragment.COLLECTION_TYPE_COURSE:
                // Course favorites are requested with the current user's name from
                // AppUserInfoHelper as well as the page.
                HttpManager.newInstance().commonRequest(mModel.getCourse(AppUserInfoHelper.getInstance().getUserInfo().getUserName(), mPage + 1), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleCourse((HttpResult<CourseCollection>) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.loadFinish(false);
                        mView.showErrorData();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleCourse(HttpResult<CourseCollection> data){
                        List<CourseCollection.ListBean> listBeans = data.getData().getList();
                        if(listBeans == null || listBeans.size() == 0){
                            if(isFirstPage){
                                mView.showNoData();
                            }else{
                                mView.loadFinish(false);
                            }
                        }else {
                            mPage++;
                            mView.dataSuccess(listBeans,isRefresh);
                            mView.loadFinish(listBeans.size() == 10);
                        }
                    }


                });
                break;
            case FavoritesCommonFragment.COLLECTION_TYPE_BIGSHOT:
                HttpManager.newInstance().commonRequest(mModel.getBigShot(mPage + 1), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleBigShot((HttpResult<BigShotCollection>) o);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.loadFinish(false);
                        mView.showErrorData();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleBigShot(HttpResult<BigShotCollection> data){
                        List<BigShotCollection.ListBean> listBeans = data.getData().getList();
                        if(listBeans == null || listBeans.size() == 0){
                            if(isFirstPage){
                                mView.showNoData();
                            }else{
                                mView.loadFinish(false);
                            }
                        }else {
                            mPage++;
                            mView.dataSuccess(listBeans,isRefresh);
                            mView.loadFinish(listBeans.size() == 10);
                        }
                    }

                });

                break;
            // Any other type sends no request and leaves the view untouched.
            default:
                break;
        }
    }

    /**
     * Sends a like for id and registers its disposable. Success goes to handleResult, which leaves
     * the view untouched, and failure is ignored, so the view state does not change either way.
     */
    @Override
    public void like(String id) {
        HttpManager.newInstance().commonRequest(mModel.like(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResult(HttpResult data){

            }
        });
    }

    /**
     * Sends a collection request for id in the same way as like, with the same quiet handling of
     * both outcomes.
     */
    @Override
    public void collection(String id) {
        HttpManager.newInstance().commonRequest(mModel.collection(id), new BJYNetObserver() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResult(HttpResult data){

            }
        });
    }
}
