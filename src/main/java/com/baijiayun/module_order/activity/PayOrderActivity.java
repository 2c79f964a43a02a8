/*
 * Shows the order number and formatted price passed in through intent extras, lets the user switch
 * between Alipay and WeChat Pay, and on submit asks the presenter for payment parameters for the
 * chosen method. The presenter answers through successZfb or successWx, each of which builds a
 * config from the returned data and hands it to the matching pay manager. currentPayType is the
 * state shared by the two selector rows and the submit button, and the two selection images must
 * always agree with it. An RxBus subscription on RxPayMessage also closes the screen on state 901
 * and shows a cancel toast on state 902.
 */
package com.baijiayun.module_order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.mvp.contranct.PayOrderContract;
import com.baijiayun.module_order.mvp.presenter.PayOrderPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxPayMessage;
import com.baijiayun.www.paylibs.alipay.AliPayConfig;
import com.baijiayun.www.paylibs.alipay.AliPayManager;
import com.baijiayun.www.paylibs.alipay.call.AliPayStatusCall;
import com.baijiayun.www.paylibs.wxpay.WxPayConfig;
import com.baijiayun.www.paylibs.wxpay.WxPayManager;

import io.reactivex.functions.Consumer;

/**
 * @describe :支付订单页面
 */
@Route(path = "/order/pay")
public class PayOrderActivity extends MvpActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {


    private TopBarView mPayTb;
    private TextView mOrderNumTv;
    private LinearLayout mWxpayLl;
    private ImageView mWxImg;
    private LinearLayout mAlpayLl;
    private ImageView mAlImg;
    private TextView mPostOrderTv;
    private TextView mOrderNameTv;


    /**
     * Only "1" selects Alipay in the submit handler; any other value, including this default "2",
     * takes the WeChat path, so initView marks the WeChat image as selected to match.
     */
    private String currentPayType = "2";  //默认为微信支付
    private String orderNum;
    /**
     * Falls back to 0 when the "orderPrice" extra is missing, and is only used for display through
     * PriceUtil.getCommonPrice.
     */
    private int orderPrice;

    @Override
    protected PayOrderPresenter onCreatePresenter() {
        // The presenter gets this activity as its view, so its results come back through
        // successZfb and successWx.
        return new PayOrderPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.order_activity_pay);
        mPayTb = findViewById(R.id.pay_tb);
        mOrderNumTv = findViewById(R.id.order_num_tv);
        mOrderNameTv = findViewById(R.id.order_name_tv);
        mWxpayLl = findViewById(R.id.wxpay_ll);
        mWxImg = findViewById(R.id.wx_img);
        mAlpayLl = findViewById(R.id.alpay_ll);
        mAlImg = findViewById(R.id.al_img);
        mPostOrderTv = findViewById(R.id.post_order_tv);

        // The order number is the only value sent to the presenter when paying; the price is never
        // sent with it.
        orderNum = getIntent().getStringExtra("orderNum"); //订单号
        orderPrice = getIntent().getIntExtra("orderPrice",0); //订单价格
        mOrderNumTv.setText(orderNum);
        mOrderNameTv.setText(getString(R.string.common_price_format,PriceUtil.getCommonPrice(orderPrice)));

        //默认选中微信
        mWxImg.setSelected(true);
        // The initial images must match the default currentPayType, or the screen would show one
        // method while submit pays with the other.
        mAlImg.setSelected(false);

    }


    /**
     * Nothing to do here because initView already reads the extras and fills the views.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {

        //监听顶部栏
        mPayTb.setListener((view, action, extra) -> {
            // Only the left button closes the screen; other top bar actions are ignored.
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                finish();
            }
        });

        //选择支付栏目
        mAlpayLl.setOnClickListener(v -> {
            //支付宝支付
            currentPayType = "1";
            // Each selector row clears the other image, so at most one method is shown as chosen.
            mWxImg.setSelected(false);
            mAlImg.setSelected(true);
        });

        //选择支付栏目
        mWxpayLl.setOnClickListener(v -> {
            //微信支付
            currentPayType = "2";
            mWxImg.setSelected(true);
            mAlImg.setSelected(false);
        });


        //提交订单
        mPostOrderTv.setOnClickListener(v -> {
            //去支付
            if(currentPayType.equals("1")){
                //支付宝支付
                mPresenter.payZfb(orderNum);
            }else{
                //微信支付
                mPresenter.payWx(orderNum);
            }
        });

        // The subscription is tied to this activity as owner, so pay results posted by the payment
        // flows reach this screen while it is registered.
        RxBus.getInstanceBus().registerRxBus(this, RxPayMessage.class, new Consumer<RxPayMessage>() {
            @Override
            public void accept(RxPayMessage rxPayMessage) throws Exception {
                // Any state other than 901 or 902 is ignored.
                if (rxPayMessage.getPayState() == 901) {
                    //支付成功
                    finish();
                } else if (rxPayMessage.getPayState() == 902) {
                    showToastMsg(R.string.order_pay_cancel);
                }
            }
        });


    }

    /**
     * Uses the response string from the presenter as the signed order for the Alipay SDK call.
     */
    @Override
    public void successZfb(ZfbPayBean data) {
        //支付宝支付
        AliPayConfig aliPayConfig = new AliPayConfig.Builder()
                .with(this)
                .setSignedOrder(data.getResponse())
                .setmCall(new AliPayStatusCall() {
                    @Override
                    public void getPayAliPayStatus(String messgae, boolean result) {
                        // A failed result shows nothing; the message appears only on success, just
                        // before the screen closes.
                        if(result){
                            showToastMsg(messgae);
                            finish();
                        }
                    }
                })
                .builder();

        AliPayManager.getInstance().sendPay(aliPayConfig);
    }

    /**
     * Copies each WeChat prepay field from the presenter's bean into the config unchanged.
     */
    @Override
    public void successWx(WxPayBean data) {
        //微信支付
        WxPayConfig wxPayConfig = new WxPayConfig.Builder()
                .with(this)
                .setAppId(data.getAppid())
                .setNoncestr(data.getNoncestr())
                .setPackagex(data.getPackageX())
                .setPartnerid(data.getPartnerid())
                .setPrepayid(data.getPrepayid())
                .setSign(data.getSign())
                .setTimestamp(data.getTimestamp())
                .builder();

        // No status callback is set on this path, unlike Alipay, so on this screen the outcome is
        // handled only by the RxBus subscription.
        WxPayManager.getInstance().sendPay(wxPayConfig);
    }
}
