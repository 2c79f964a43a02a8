/*
 * Feeds a paged, refreshable news list for one category. The parent MultiRefreshPresenter asks
 * getListObservable for each page and type, and this class forwards the call to NewsListModel with
 * its company id.
 */
package com.baijiayun.module_news.mvp.presenter;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshPresenter;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.module_news.mvp.contract.NewsListFragmentContact;
import com.baijiayun.module_news.mvp.model.NewsListModel;

import io.reactivex.Observable;

public class NewsListFragmentPresenter extends MultiRefreshPresenter<NewsListBean, HttpListResult<NewsListBean>,NewsListFragmentContact.INewsListFragmentView,NewsListModel> {
    /**
     * Must be called before loading to use a company other than the default; the value is read
     * again on every page request.
     */
    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    /**
     * Company id used when setCompanyid is never called.
     */
    private int companyid=1;

    public NewsListFragmentPresenter(NewsListFragmentContact.INewsListFragmentView view) {
        super(view);
        mModel = new NewsListModel();
    }

    @Override
    public Observable<HttpListResult<NewsListBean>> getListObservable(int page, int type) {
        // The parent passes (page, type), but the model takes (company, type, page), so the order
        // is rearranged here.
        return mModel.getNewsList(companyid, type, page);
    }
}
