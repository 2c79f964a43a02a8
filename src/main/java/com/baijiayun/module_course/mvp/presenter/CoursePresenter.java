/*
 * Manages a course list that has three filters (classify, sort, screen) and a page counter, and
 * also loads the classify options. Every filter change reloads from page 1. mPage counts the pages
 * loaded successfully, and each request asks for page mPage + 1. Only a success moves the counter
 * forward, so after a failure the same page is requested again. A page of exactly 10 items keeps
 * load-more enabled.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseClassifyBean;
import com.baijiayun.module_course.mvp.contract.CourseContract;
import com.baijiayun.module_course.mvp.model.CourseModel;
import com.baijiayun.module_course.view.dropdown.DropFilterResult;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CoursePresenter extends CourseContract.CourseItemPresenter {
    /**
     * Filter ids sent with every list request. 0 is the value they start from and the value
     * resetSort restores.
     */
    private int mClassify = 0;
    private int mSort = 0;
    private int mScreen = 0;
    /**
     * Number of pages loaded since the last refresh. The page requested next is this value plus 1.
     */
    private int mPage = 0;

    public CoursePresenter(CourseContract.CourseItemView view) {
        mView = view;
        mModel = new CourseModel();
    }


    @Override
    public void getCourseClassify(int companyId) {
        // A failure to load the classify options is ignored, so the filter list simply does not
        // appear.
        HttpManager.newInstance().commonRequest(mModel.getCourseClassify(companyId),
                new BJYNetObserver<HttpResult<CourseClassifyBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(HttpResult<CourseClassifyBean> classifyBeanHttpResult) {
                        handleClassifyResult(classifyBeanHttpResult);
                    }

                    private void handleClassifyResult(HttpResult<CourseClassifyBean> result) {
                        mView.showSuccessClassifyData(result.getData().getList());
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCourseData(int companyId, boolean isRefresh) {

        // getDataList also resets mPage on refresh, so this line only repeats that reset.
        if (isRefresh) {
            mPage = 0;
        }
        getDataList(companyId, isRefresh);
    }

    @Override
    public void getCourseData(final int companyId, int classify, int sort, int screen) {
        // All filters and the page are cleared before the three new ids are set, so no earlier
        // state carries over.
        resetSort();
        mClassify = classify;
        mSort = sort;
        mScreen = screen;
        getDataList(companyId, true);
    }

    @Override
    public void getCourseData(int companyId, int index, DropFilterResult item) {
        // Index 0 is classify, 1 is sort and 2 is screen. Any other index changes no filter but
        // the list still refreshes from page 1.
        switch (index) {
            case 0:
                mClassify = item.getId();
                break;
            case 1:
                mSort = item.getId();
                break;
            case 2:
                mScreen = item.getId();
                break;
        }
        getDataList(companyId, true);
    }

    private void getDataList(final int companyId, final boolean isRefresh) {
        if (isRefresh) {
            mPage = 0;
        }
        // Requests page mPage + 1. For example, a refresh sets mPage to 0, so page 1 is requested,
        // and a success makes mPage 1, so the next load-more asks for page 2.
        HttpManager.newInstance().commonRequest(mModel.getCourseData(companyId, null,
                mClassify, mSort, mScreen, mPage + 1), new BJYNetObserver<HttpListResult<CourseBean>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(HttpListResult<CourseBean> courseListBeanHttpInfoResult) {
                handleListResult(courseListBeanHttpInfoResult);
            }

            private void handleListResult(HttpListResult<CourseBean> courseListBeanHttpInfoResult) {
                // The counter moves forward on every success, even when the page is empty.
                mPage++;
                List<CourseBean> list = courseListBeanHttpInfoResult.getList();
                if (list == null || list.size() == 0) {
                    mView.loadFinish(false);
                    if (isRefresh) {
                        mView.showNoData();
                    }
                } else {
                    mView.showSuccessData(list, isRefresh);
                    // Only a full page of 10 items leaves load-more enabled. With 9 items or fewer
                    // the list is treated as finished.
                    mView.loadFinish(list.size() == 10);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Load-more is stopped, and on a refresh the error page replaces the list.
                mView.loadFinish(false);
                if (isRefresh) {
                    mView.showErrorData();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void resetSort() {
        mClassify = 0;
        mSort = 0;
        mScreen = 0;
        mPage = 0;
    }
}
