/*
 * Fetches three pieces of home-screen data through HomeModel and pushes each result to the view
 * held in mView. Every request goes through HttpManager.commonRequest with an anonymous
 * BJYNetObserver whose onSubscribe passes the Disposable to addSubscribe. Only the index request
 * drives a loading indicator, opening it in onPreRequest and closing it on success, failure and
 * completion. Company data is handed on without any status check, while course info is shown only
 * when the status equals ApiErrorCode.SUCCESS_CLIENT.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.mvp.contract.HomeContact;
import com.baijiayun.xydx.mvp.model.HomeModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomePresenter  extends HomeContact.IHomePresenter{


    /**
     * mView and mModel are inherited fields, and both must be set here before any request method
     * runs: every request starts from mModel and every callback calls mView.
     */
    public HomePresenter(HomeContact.IHomeView view){
        this.mView=view;
        mModel = new HomeModel();
    }

    @Override
    public void getCompanyData() {
        HttpManager.newInstance().commonRequest(mModel.getCompanyData(), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
             // Generics are erased, so the cast checks only for HttpResult; a payload that is not
             // a list of IndexCompanyBean fails later, where the view reads it.
             handleResult((HttpResult<List<IndexCompanyBean>>)baseBeen);
            }

            // A failed company request reaches the view as nothing at all, so the view keeps
            // whatever company data it already shows.
            @Override
            public void onFail(ApiException error) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
            public void handleResult(HttpResult<List<IndexCompanyBean>> httpResult){

                // The payload is forwarded without looking at getStatus, unlike the course request
                // below.
                mView.showSuccessCompanyData(httpResult.getData());

            }
        });

    }

    @Override
    public void getHomePageData(final int changeStatus) {
        HttpManager.newInstance().commonRequest(mModel.getHomePageData(changeStatus), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleResult((HttpResult<NewHomeIndexBean>)baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
                // closeLoadV is called on success, on failure and on completion, so the view must
                // accept being asked to close the indicator more than once.
                mView.closeLoadV();
                mView.showErrorData();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleResult(HttpResult<NewHomeIndexBean> httpResult){
                mView.closeLoadV();
                mView.showSuccessIndexData(httpResult.getData());
            }

        });
    }   @Override
    public void getCourseId(int id) {
        HttpManager.newInstance().commonRequest(mModel.getCourseId(id), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleResult((HttpResult<AttendCourseBeaan>)baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
                mView.showToastMsg(error.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
            public void handleResult(HttpResult<AttendCourseBeaan> httpResult){
                if(httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                    mView.showSuccessCourseInfo(httpResult.getData());
                }
            }

        });
    }

}
