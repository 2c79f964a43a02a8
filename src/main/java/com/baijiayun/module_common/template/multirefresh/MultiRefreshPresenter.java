/*
 * Fetches pages of a list for an IMultiRefreshView, keeping the page count and list type between
 * calls. getList(int) must run before getList(boolean), since only it sets mType. Each result is
 * pushed to the view as content, empty or error.
 */
package com.baijiayun.module_common.template.multirefresh;

import com.baijiayun.basic.config.BaseAppConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.RefreshList;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public abstract class MultiRefreshPresenter<T, R extends RefreshList<T>, V extends IMultiRefreshView<T>, M extends BaseModel> extends IBasePresenter<V, M> {
    /**
     * Counts non-empty pages since the last refresh; requests ask for mPage + 1, so the first is
     * page 1.
     */
    private int mPage = 0;
    private int mType;

    public MultiRefreshPresenter(V mView) {
        this.mView = mView;
    }

    public abstract Observable<R> getListObservable(int page, int type);


    public void getList(int type) {
        mType = type;
        getList(true, true,mType);
    }

    public void getList(boolean isRefresh) {
        getList(false, isRefresh, mType);
    }

    private void getList(boolean showLoading, boolean isRefresh, int type) {
        if (isRefresh) {
            mPage = 0;
        }
        HttpManager.newInstance().commonRequest(getListObservable(mPage + 1, type), new BJYNetObserver<R>() {
            @Override
            public void onPreRequest() {
                if (showLoading)
                    mView.showLoadView();
            }

            @Override
            public void onSuccess(R list) {
                handleListResult(list);
            }

            public void handleListResult(R list) {
                List<T> result = list.getList();
                if (result != null && result.size() != 0) {
                    // Advanced only on a non-empty result, so an empty or failed load asks for the
                    // same page next time.
                    mPage++;
                    mView.dataSuccess(result, isRefresh);
                    // If DEF_PAGE_SIZE were 10, 10 items keep load-more on and 7 end it.
                    mView.loadFinish(result.size() >= BaseAppConfig.DEF_PAGE_SIZE);

                } else {
                    // Empty on a first load shows the empty state; empty on a refresh or load-more
                    // only stops loading and leaves the shown items.
                    if (showLoading) {
                        mView.showNoData();
                        mView.showNoMoreToast();
                    } else {
                        mView.loadFinish(false);
                    }
                }

            }

            @Override
            public void onFail(ApiException e) {
                if (showLoading)
                    mView.showErrorData();
                // Runs for every failure, including first loads, which also show the error state.
                mView.loadFinish(false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }
        });
    }

}
