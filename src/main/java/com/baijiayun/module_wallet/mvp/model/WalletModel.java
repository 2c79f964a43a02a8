/*
 * Implements the wallet model by forwarding balance and paged-history requests to the
 * HttpApiService from HttpManager, and returns the Observables for WalletPresenter to run through
 * commonRequest.
 */
package com.baijiayun.module_wallet.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_wallet.api.HttpApiService;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.baijiayun.module_wallet.mvp.contract.WalletContract;

import io.reactivex.Observable;

public class WalletModel implements WalletContract.IWalletModel {
    @Override
    public Observable<HttpResult<WalletBean>> getWalletSum() {
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getWalletSum();
    }

    @Override
    public Observable<HttpListResult<WalletHistory>> getWalletHistory(int page, int pageSize) {
        // page and pageSize are not checked here, so any value the caller gives reaches the
        // request.
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getWalletHistory(page, pageSize);
    }
}
