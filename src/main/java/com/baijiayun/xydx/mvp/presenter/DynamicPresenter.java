/*
 * Loads the user's dynamics page by page, with mPage tracking the page number sent in the last
 * request. A refresh resets paging before the request, and a load-more continues from the stored
 * page. On success the list and the refresh flag go to the view; an empty load-more page or a
 * failure rolls mPage back so the same page is asked for again next time.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.config.BaseAppConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.DynamicBean;
import com.baijiayun.xydx.mvp.contract.DynamicContrac;
import com.baijiayun.xydx.mvp.model.DynamicModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DynamicPresenter extends DynamicContrac.IDynamicPresenter {

    /**
     * Starts at 0, so the first call, refresh or not, requests page 1.
     */
    private int mPage=0;

    public DynamicPresenter(DynamicContrac.IDynamicView iDynamicView){
        mView=iDynamicView;
        mModel=new DynamicModel();
    }



    @Override
    public void getMyDynamics(final boolean refresh) {
        // Example: refresh sets 0 then the increment below gives page 1; a later load-more asks
        // for page 2.
        if(refresh){
            mPage=0;
        }
        // Incremented before sending, so mPage always holds the page in flight until a rollback
        // undoes it.
        mPage++;
        HttpManager.newInstance().commonRequest(mModel.getMyDynamics(mPage), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleListResult((HttpListResult<DynamicBean>)data);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            public void handleListResult(HttpListResult<DynamicBean> httplistResult){

                // With any other status no view method is called and mPage keeps its increment.
                if(httplistResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                  List<DynamicBean> dynamicBeanlist=httplistResult.getList();
                  if(dynamicBeanlist!=null&&dynamicBeanlist.size()>0){
                      mView.closeLoadV();
                      mView.showDataSuccess(dynamicBeanlist,refresh);
                      // a full page means more may follow
                      mView.loadFinish(dynamicBeanlist.size()==BaseAppConfig.DEF_PAGE_SIZE);
                  } else if (refresh) {
                      // An empty first page shows the no-data view and leaves mPage at 1, with no
                      // rollback.
                      mView.showNoData();
                  } else {
                      // Example: page 2 comes back empty, mPage returns to 1, and the next
                      // load-more requests page 2 again.
                      mPage--;
                      mView.loadFinish(false);
                  }
                }
            }

            @Override
            public void onFail(ApiException apiException) {
                // Rolled back for refresh and load-more alike; a failed refresh leaves mPage at 0.
                mPage--;
                mView.loadFinish(false);
                mView.showErrorData();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
