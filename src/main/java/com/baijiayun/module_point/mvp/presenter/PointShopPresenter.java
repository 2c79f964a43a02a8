/*
 * Loads the points shop goods in pages and places exchanges. getShopList keeps a page counter in
 * mPage and passes each reply's ShopList and a has-more flag to the view; exChange sends a goods
 * id and an address id once and either reports success to the view or shows the server message.
 */
package com.baijiayun.module_point.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_point.bean.Exchange;
import com.baijiayun.module_point.bean.ShopList;
import com.baijiayun.module_point.mvp.contract.PointShopContract;
import com.baijiayun.module_point.mvp.model.PointShopModel;

import io.reactivex.disposables.Disposable;

public class PointShopPresenter extends PointShopContract.IPointShopPresenter {
    /**
     * Last requested goods page, 0 before any; a refresh sets it back so the next request asks for
     * page 1.
     */
    int mPage = 0;

    public PointShopPresenter(PointShopContract.IPointShopView iPointShopView) {
        this.mView = iPointShopView;
        this.mModel = new PointShopModel();
    }

    @Override
    public void getShopList(final boolean refresh) {
        if (refresh) {
            mPage = 0;
        }
        // Incremented before the request is sent; a failed request steps it back so the same
        // page is asked for again.
        mPage++;

        HttpManager.newInstance().commonRequest(mModel.getShopList(mPage), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            void handleResult(HttpResult<ShopList> result) {
                ShopList shopList = result.getData();
                mView.setShopList(shopList, refresh);
                // The flag is true when the page is full, so more goods may follow: 10 goods pass
                // true, 4 pass false.
                mView.loadFinish(shopList.getList().size() == 10);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(ApiException ex) {
                mPage--;
                mView.showToastMsg(ex.getMessage());
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    @Override
    public void exChange(String goods_id, String adr_id) {
        HttpManager.newInstance().commonRequest(mModel.exChange(goods_id, adr_id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException ex) {
                mView.showToastMsg(ex.getMessage());
            }

            void handleResult(HttpResult<Exchange> result) {
                // Status 200 means the exchange went through; any other status shows the reply's
                // message instead.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT)
                    mView.exChangeResult();
                else
                    mView.showToastMsg(result.getMsg());

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
}
