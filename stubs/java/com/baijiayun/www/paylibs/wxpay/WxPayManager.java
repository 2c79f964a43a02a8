/*
 * Stand-in for the maker's pay library (com.baijiayun.www.paylibs, not served): sends the WeChat Pay
 * request through the WeChat OpenSDK. WeChat answers on the app's wxapi.WXPayEntryActivity; where
 * WeChat can't take the request (not installed, as on the test host) the payment is not made and the
 * app is told so the way WeChat tells it of a payment not made (RxPayMessage PAY_CANCEL).
 */
package com.baijiayun.www.paylibs.wxpay;

import android.widget.Toast;

import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxPayMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public void sendPay(WxPayConfig config) {
        IWXAPI api = WXAPIFactory.createWXAPI(config.context, config.appId);
        api.registerApp(config.appId);
        PayReq req = new PayReq();
        req.appId = config.appId;
        req.partnerId = config.partnerid;
        req.prepayId = config.prepayid;
        req.nonceStr = config.noncestr;
        req.timeStamp = config.timestamp;
        req.packageValue = config.packagex;
        req.sign = config.sign;
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Toast.makeText(config.context, "未安装微信，支付未完成", Toast.LENGTH_SHORT).show();
            RxBus.getInstanceBus().post(new RxPayMessage(RxPayMessage.PAY_CANCEL));
        }
    }
}
