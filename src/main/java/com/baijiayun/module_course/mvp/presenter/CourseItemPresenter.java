/*
 * Loads one page of a course list for a class type and turns the result into view states. A
 * failure or a null result on page 1 shows the error page, while on later pages it shows a
 * network-error toast and turns off load-more. An empty list on page 1 shows the no-data view, and
 * on a later page it shows an end-of-data toast. A page with fewer than 10 items is treated as the
 * last one.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseItemList;
import com.baijiayun.module_course.mvp.contract.CourseItemContranct;
import com.baijiayun.module_course.mvp.model.CourseItemModel;

import io.reactivex.disposables.Disposable;

public class CourseItemPresenter extends CourseItemContranct.CourseItemPresenter {
    public CourseItemPresenter(CourseItemContranct.CourseItemView view) {
        mView=view;
        mModel=new CourseItemModel();
    }

    @Override
    public void getItemData(String classType, int pageIndex) {
        HttpManager.newInstance().commonRequest(mModel.getItemData(classType,pageIndex), new BaseObserver<HttpResult<CourseItemList>>(){

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<CourseItemList> listHttpResult) {
                handleItemData(listHttpResult);
            }
            @Override
            public void onFail(ApiException e) {
                // Page 1 has nothing shown yet, so it gets the full error page. Later pages keep
                // their loaded items and only get a toast.
                if(pageIndex==1){
                    mView.showErrorData();
                }else{
                    mView.showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
                    mView.isLoadData(false);
                }
            }

            @Override
            public void onComplete() {

            }
            // A null response is handled exactly like a request failure. Its getData() is read
            // without a null check.
            private void handleItemData(HttpResult<CourseItemList> data) {
                if(data==null){
                    if(pageIndex==1){
                        mView.showErrorData();
                    }else{
                        mView.showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
                        mView.isLoadData(false);
                    }
                    return;
                }
                if(data.getData().getList()==null||data.getData().getList().size()==0){
                    if(pageIndex==1){
                        mView.showNoData();
                    }else{
                        mView.showToastMsg("已是最后数据！");
                        mView.isLoadData(false);
                    }
                }else{
                    mView.SuccessData(data.getData().getList());
                    Logger.e("获取的大小"+data.getData().getList().size());
                    // 10 is the assumed page size. For example, 7 items means no more pages and
                    // isLoadData(false), while 10 items keeps load-more on with isLoadData(true).
                    if(data.getData().getList().size()<10){
                        mView.isLoadData(false);
                    }else{
                        mView.isLoadData(true);
                    }
                }

            }
        });
    }
}
