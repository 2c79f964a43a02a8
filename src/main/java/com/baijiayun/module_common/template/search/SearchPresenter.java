/*
 * Runs a paged search against the model that the subclass supplies and passes each page to the
 * view. handleSearch starts a new search, resets paging and may show the empty state.
 * getCourseList(type, isRefresh) repeats the last search term for refresh or load-more without the
 * empty state. The shared state is the page counter and the last term: each request moves the page
 * forward first, and a failed load-more moves it back.
 */
package com.baijiayun.module_common.template.search;

import com.baijiayun.basic.config.BaseAppConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class SearchPresenter<T> extends SearchContract.SearchPresenter<T> {
    /**
     * Last requested page. A refresh sets it to 0 and the increment below makes it 1.
     */
    private int mPage = 0;
    private String mCurrentSearch;

    public SearchPresenter(SearchContract.SearchView<T> view) {
        mView = view;
        mModel = getSearchModel();
    }


    @Override
    public void handleSearch(int type, String search) {
        mView.showHistoryLayout(false);
        getCourseList(type, true, true, search);
    }


    @Override
    public void getCourseList(int type, final boolean isRefresh) {
        mView.showHistoryLayout(false);
        getCourseList(type, isRefresh, false, mCurrentSearch);
    }

    @Override
    public void getCourseList(int type, final boolean isRefresh, final boolean showEmptyState, String search) {
        if (isRefresh) {
            mPage = 0;
        }
        // Example: a refresh requests page 1, then two load-mores request pages 2 and 3.
        mPage++;
        mCurrentSearch = search;
        mView.saveSearchString(search);
        HttpManager.newInstance()
                .commonRequest(mModel.getList(mPage, mCurrentSearch, type), new BJYNetObserver() {


                    @Override
                    public void onSuccess(Object any) {
                        handleListResult((HttpListResult<T>) any);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    public void handleListResult(HttpListResult<T> result) {

                        List<T> data = result.getList();
                        if (data != null && data.size() != 0) {
                            mView.dataSuccess(data, isRefresh);
                            // A full page (size equal to DEF_PAGE_SIZE) tells the view more may
                            // follow; a shorter page ends load-more.
                            mView.finishLoadMore(data.size() == BaseAppConfig.DEF_PAGE_SIZE);
                        } else {
                            // Only a new search shows the empty state; an empty refresh or
                            // load-more just stops further loading.
                            if (showEmptyState)
                                mView.showNoData();
                            mView.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (isRefresh)
                            mView.showErrorData();
                        else {
                            // Rolls back the increment so that retrying load-more asks for the
                            // same page again.
                            mPage--;
                            mView.showToastMsg("服务器繁忙，请稍后尝试！");
                            mView.LoadMore(true);
                        }
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    protected abstract SearchContract.SearchModel<T> getSearchModel();
}
