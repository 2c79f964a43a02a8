/*
 * Implements the recharge model by forwarding each call to the HttpApiService obtained from
 * HttpManager, and every request adds a fixed "1" argument. Nothing here subscribes to the
 * returned Observables; ChargePresenter hands them to commonRequest.
 */
package com.baijiayun.module_wallet.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.api.HttpApiService;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.WalletPrice;
import com.baijiayun.module_wallet.mvp.contract.ChargeContract;

import io.reactivex.Observable;

import java.util.List;

public class ChargeModel implements ChargeContract.IChargeModel {

    @Override
    public Observable<HttpResult<List<WalletPrice>>> getPriceList() {
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getWalletRechargeList();
    }

    @Override
    public Observable<HttpResult<OrderInfo>> addOrder(String id, String type) {
        // type becomes the service's second argument, followed by the fixed "1".
        return HttpManager.newInstance().getService(HttpApiService.class)
                .addOrder(id, type, "1");
    }

    @Override
    public Observable<HttpResult<OrderInfo>> addOrder(String id, String productId, String payMethod) {
        // Argument order changes here: the service gets id, payMethod, "1", productId. So
        // productId moves from second to last place and payMethod from third to second, and
        // reordering these lines would send the wrong values to the service.
        return HttpManager.newInstance().getService(HttpApiService.class)
                .addOrder(id, payMethod, "1", productId);
    }

    @Override
    public Observable<HttpResult<WxPayBean>> getPayInfoWx(String order) {
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getPayInfoWx(order, "1");
    }

    @Override
    public Observable<HttpResult<ZfbPayBean>> getPayInfoAliPay(String order) {
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getPayInfoAliPay(order, "1");
    }

}
