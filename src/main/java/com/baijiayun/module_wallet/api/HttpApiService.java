package com.baijiayun.module_wallet.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.OrderPay;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.baijiayun.module_wallet.bean.WalletPrice;

import io.reactivex.j;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public interface HttpApiService {


    /**
     * 钱包余额
     */
    @f(a = HttpUrlConfig.WALLET_SUM)
    j<HttpResult<WalletBean>> getWalletSum();

    /**
     * 钱包消费记录
     */
    @f(a = HttpUrlConfig.WALLET_DETAIL)
    j<HttpListResult<WalletHistory>> getWalletHistory(@t(a = "page") int page, @t(a = "limit") int limit);


    /**
     * 钱包充值价格
     */
    @f(a = HttpUrlConfig.WALLET_RECHARGE_PRICE)
    j<HttpResult<List<WalletPrice>>> getWalletRechargeList();


    /**
     * 添加订单
     */
    @e
    @o(a = HttpUrlConfig.ADD_ORDER)
    j<HttpResult<OrderInfo>> addOrder(@c(a = "shop_id") String shop_id, @c(a = "pay_type") String pay_type, @c(a = "pay_device") String pay_device);


    /**
     * 添加订单
     */
    @e
    @o(a = HttpUrlConfig.ADD_ORDER)
    j<HttpResult<OrderInfo>> addOrder(@c(a = "shop_id") String shop_id, @c(a = "price") String price,
                                         @c(a = "pay_device") String pay_device, @c(a = "pay_type") String pay_type);

    /**
     * 获取订单详情
     */
    @e
    @o(a = HttpUrlConfig.ORDER_INFO)
    j<HttpResult<OrderPay>> getOrderInfo(@c(a = "order_number") String order_number, @c(a = "pay_type") String pay_type, @c(a = "pay_device") String pay_device);


    /**
     * 获取微信支付需要的数据
     */
    @e
    @o(a = HttpUrlConfig.PAY_INFO_WX)
    j<HttpResult<WxPayBean>> getPayInfoWx(@c(a = "order_number") String order_number, @c(a = "pay_device") String pay_device);


    /**
     * 获取支付宝支付需要的数据
     */
    @e
    @o(a = HttpUrlConfig.PAY_INFO_ALIPAY)
    j<HttpResult<ZfbPayBean>> getPayInfoAliPay(@c(a = "order_number") String order_number, @c(a = "pay_device") String pay_device);

}
