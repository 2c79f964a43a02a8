/*
 * Groups the view, model and presenter contracts for a paged keyword search. The model fetches one
 * page by page number, key and type; the presenter's overloads load or refresh results and handle
 * a new search, and the view receives results, load-more state, history-layout visibility and the
 * string to save.
 */
package com.baijiayun.module_common.template.search;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    interface SearchView<T> extends MultiStateView {
        void dataSuccess(List<T> list, boolean isRefresh);

        void finishLoadMore(boolean hasMore);

        void saveSearchString(String search);

        void LoadMore(boolean hasMore);

        void showHistoryLayout(boolean hasHistory);
    }

    interface SearchModel<T> extends BaseModel {
        Observable<HttpListResult<T>> getList(int page, String key, int type);
    }

    public abstract class SearchPresenter<T> extends IBasePresenter<SearchView<T>, SearchModel<T>> {
        public abstract void getCourseList(int type, boolean isRefresh);

        public abstract void getCourseList(int type, boolean showSearchContent, boolean isRefresh, String key);

        public abstract void handleSearch(int type, String key);
    }
}
