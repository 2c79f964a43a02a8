/*
 * Loads one of four paged lists, chosen by the stored type, and hands each page to the same view
 * callbacks. getHomeBannerList(int) stores the type and runs a refresh that may show an empty
 * state; later calls to the two-flag overload reuse that stored type. mPage holds the next page to
 * request: it is reset to 1 on refresh and advanced only after a non-empty page arrives. All four
 * branches treat their result the same way: an empty list shows no-data or ends loading, depending
 * on showEmpty, and a non-empty list is delivered, with more pages expected only when exactly 10
 * items came back.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.MyCourseBean;
import com.baijiayun.xydx.bean.MyTrainingBean;
import com.baijiayun.xydx.bean.TaskBean;
import com.baijiayun.xydx.mvp.contract.HomeBannerContract;
import com.baijiayun.xydx.mvp.model.HomeBannerModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomeBannerPresenter extends HomeBannerContract.IHomeBannerPresenter {

    /**
     * Next page to request, not the last one received; it moves only in the success branches
     * below.
     */
    int mPage=1;

    public HomeBannerPresenter(HomeBannerContract.IHomeBannerView homeBannerView) {
        this.mView = homeBannerView;
        this.mModel = new HomeBannerModel();
    }

    /**
     * Stays 0 until the int overload runs, and 0 matches no case below, so a two-flag call made
     * first sends no request.
     */
    int type=0;

    @Override
    public void getHomeBannerList(int type) {
        // The type is stored before the refresh so this and every later paging call use the same
        // list.
        this.type = type;
        getHomeBannerList(true,true);
    }

    @Override
    public void getHomeBannerList(final boolean showEmpty, final boolean refresh) {

        // Without refresh, mPage keeps the value left by the last non-empty page, so a load-more
        // asks for the page after it.
        if (refresh) mPage = 1;
            // A type outside 1 to 4 falls through with no request and no view call.
            switch (type) {
                case 1:
                        // Type 1 requests the task list with "1" as its first argument, an empty
                        // second argument and the current page.
                        HttpManager.newInstance().commonRequest(mModel.getTaskList("1", "",mPage), new BJYNetObserver() {
                            @Override
                            public void onSuccess(Object data) {
                                handleResult((HttpResult<TaskBean>) data);
                            }

                            public void handleResult(HttpResult<TaskBean> httpResult) {
                                // getData() is dereferenced before the list check, so this branch
                                // needs a non-null payload.
                                List<TaskBean.ListBean> list=httpResult.getData().getList();
                                if (list==null||list.size() == 0) {
                                    // showEmpty decides the outcome for an empty page whatever
                                    // refresh is, so a load-more called with showEmpty true also
                                    // shows the no-data view.
                                    if (showEmpty) mView.showNoData();
                                    else {
                                        mView.loadFinish(false);
                                    }
                                } else {
                                    // Advanced only here, so an empty or failed load-more asks for
                                    // the same page next time.
                                    mPage++;
                                    mView.dataSuccess(list, refresh);
                                    // 10 is the page size assumed here: 10 items gives
                                    // loadFinish(true) and mPage goes from 1 to 2, while 7 items
                                    // gives loadFinish(false).
                                    mView.loadFinish(list.size() == 10);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addSubscribe(disposable);
                            }

                            @Override
                            public void onFail(ApiException apiException) {
                                // Failure only stops loading: no error view is shown and mPage is
                                // unchanged.
                                mView.loadFinish(false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onPreRequest() {

                            }
                        });

                    break;
                case 2:
                        // Type 2 uses the same task-list call as type 1 but with "3" as its first
                        // argument; the handling that follows is identical.
                        HttpManager.newInstance().commonRequest(mModel.getTaskList("3", "",mPage), new BJYNetObserver() {
                            @Override
                            public void onSuccess(Object data) {
                                handleResult((HttpResult<TaskBean>) data);
                            }

                            public void handleResult(HttpResult<TaskBean> httpResult) {
                                List<TaskBean.ListBean> list=httpResult.getData().getList();
                                if (list==null||list.size() == 0) {
                                    if (showEmpty) mView.showNoData();
                                    else {
                                        mView.loadFinish(false);
                                    }
                                } else {
                                    mPage++;
                                    mView.dataSuccess(list, refresh);
                                    mView.loadFinish(list.size() == 10);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addSubscribe(disposable);
                            }

                            @Override
                            public void onFail(ApiException apiException) {
                                // As with type 1, a failure leaves mPage where it was, so a retry
                                // asks for the same page.
                                mView.loadFinish(false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onPreRequest() {

                            }
                        });

                    break;
                case 3:
                        // Type 3 requests the course list for mPage; its list items are
                        // MyCourseBean.ListBean.
                        HttpManager.newInstance().commonRequest(mModel.getCourseList(mPage), new BJYNetObserver() {
                            @Override
                            public void onSuccess(Object data) {
                                handleResult((HttpResult<MyCourseBean>) data);
                            }

                            public void handleResult(HttpResult<MyCourseBean> httpResult) {
                                List<MyCourseBean.ListBean> list=httpResult.getData().getList();
                                if (list==null||list.size() == 0) {
                                    if (showEmpty) mView.showNoData();
                                    else {
                                        mView.loadFinish(false);
                                    }
                                } else {
                                    // mPage moves on only after a non-empty course page, so an
                                    // empty last page is not skipped past.
                                    mPage++;
                                    mView.dataSuccess(list, refresh);
                                    mView.loadFinish(list.size() == 10);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addSubscribe(disposable);
                            }

                            @Override
                            public void onFail(ApiException apiException) {
                                mView.loadFinish(false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onPreRequest() {

                            }
                        });

                    break;
                case 4:

                        // Type 4 requests the training list for mPage, with the same empty,
                        // success and failure handling as the other branches.
                        HttpManager.newInstance().commonRequest(mModel.getTrainingList(mPage), new BJYNetObserver() {
                            @Override
                            public void onSuccess(Object data) {
                                handleResult((HttpResult<MyTrainingBean>) data);
                            }

                            public void handleResult(HttpResult<MyTrainingBean> httpResult) {
                                List<MyTrainingBean.ListBean> list=httpResult.getData().getList();
                                if (list==null||list.size() == 0) {
                                    if (showEmpty) mView.showNoData();
                                    else {
                                        mView.loadFinish(false);
                                    }
                                } else {
                                    mPage++;
                                    mView.dataSuccess(list, refresh);
                                    // Exactly 10 training items signal that another page may
                                    // follow; any shorter page ends paging.
                                    mView.loadFinish(list.size() == 10);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                addSubscribe(disposable);
                            }

                            @Override
                            public void onFail(ApiException apiException) {
                                mView.loadFinish(false);
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onPreRequest() {

                            }
                        });

                    break;
            }
    }


}
