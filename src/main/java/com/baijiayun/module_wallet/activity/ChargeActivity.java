/*
 * Runs a wallet recharge screen where the user picks a preset amount from a grid or types a custom
 * amount, chooses WeChat or Alipay, and pays. processLogic asks the presenter for prices, and
 * dataSuccess fills the grid and preselects the first entry. The pay button calls addOrder,
 * addOrderSuccess requests payment data for the checked method, and jumpToWX or jumpToAliPay
 * passes that data to the payment manager. defSelectIcon is shared state: non-null means a preset
 * is chosen, null means custom-amount mode. A WeChat result comes back as an RxBus message, and an
 * Alipay result comes back through a callback.
 */
package com.baijiayun.module_wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.R;
import com.baijiayun.module_wallet.adapter.WalletIconAdapter;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.WalletPrice;
import com.baijiayun.module_wallet.mvp.contract.ChargeContract;
import com.baijiayun.module_wallet.mvp.presenter.ChargePresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxPayMessage;
import com.baijiayun.www.paylibs.alipay.AliPayConfig;
import com.baijiayun.www.paylibs.alipay.AliPayManager;
import com.baijiayun.www.paylibs.alipay.call.AliPayStatusCall;
import com.baijiayun.www.paylibs.wxpay.WxPayConfig;
import com.baijiayun.www.paylibs.wxpay.WxPayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 充值页面
 */
public class ChargeActivity extends MvpActivity<ChargePresenter> implements ChargeContract.IChargeView {

    private TopBarView mTopBarView;
    private RecyclerView mRvGrid;
    private LinearLayout mLlWx;
    private CheckBox mCbWx;
    private LinearLayout mLlAlipay;
    private CheckBox mCbAlipay;
    private Button mBtnPay;
    private WalletIconAdapter mAdapter;
    private TextView mPayValueTv;
    private EditText mPayValueEt;

    /**
     * Preset the order is built from. dataSuccess and grid taps set it, and tapping the
     * custom-amount label clears it to null.
     */
    private WalletPrice defSelectIcon;

    @Override
    protected ChargePresenter onCreatePresenter() {
        return new ChargePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.wallet_activity_wallet_charge);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("充值");
        mRvGrid = findViewById(R.id.rv_grid);
        mLlWx =findViewById(R.id.ll_wx);
        mCbWx = findViewById(R.id.cb_wx);
        mLlAlipay = findViewById(R.id.ll_alipay);
        mCbAlipay = findViewById(R.id.cb_alipay);
        mBtnPay = findViewById(R.id.btn_pay);

        // Preset amounts are laid out three per row.
        mRvGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new WalletIconAdapter(new ArrayList<>());
        mRvGrid.setAdapter(mAdapter);

        // WeChat is the default method. The row handlers always change selected and checked
        // together, so both start set here.
        mCbWx.setSelected(true);
        mCbWx.setChecked(true);

        mPayValueTv = findViewById(R.id.tv_pay_value);
        mPayValueEt= findViewById(R.id.et_pay_value);

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    ChargeActivity.this.onBackPressed();
                }
            }
        });

        // Clears every item's flag, leaves custom mode, then marks only the tapped item. For
        // example, tapping position 2 after 0 leaves item 2 as the only selected entry and makes
        // it defSelectIcon.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("position" + position);

                List<WalletPrice> dataList = mAdapter.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setSelected(false);
                }
                // Hides the custom field and empties it, so text typed earlier does not linger
                // once a preset is chosen.
                setCustom(false);
                WalletPrice chapterBean = dataList.get(position);
                chapterBean.setSelected(true);
                // A full refresh is used because up to two items change state, the old one and the
                // new one.
                mAdapter.notifyDataSetChanged();
                defSelectIcon = chapterBean;

            }
        });
        // The two method rows act as a radio pair. Each click checks its own box and unchecks the
        // other, so exactly one stays checked.
        mLlWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbWx.setSelected(true);
                mCbWx.setChecked(true);
                mCbAlipay.setSelected(false);
                mCbAlipay.setChecked(false);

            }
        });
        mLlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbWx.setSelected(false);
                mCbWx.setChecked(false);
                mCbAlipay.setSelected(true);
                mCbAlipay.setChecked(true);

            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops only when there is no preset and the custom field is empty. Any non-empty
                // text is passed on as typed.
                if (defSelectIcon == null &&
                        TextUtils.isEmpty(mPayValueEt.getText().toString())) {
                    showToastMsg("请选择金额");
                    return;
                }
                // In custom mode the id is "0" and the typed text is the amount. With a preset,
                // its id is sent and the amount is "0". The method code is "2" when WeChat is
                // checked, otherwise "1".
                if (defSelectIcon == null) {
                    mPresenter.addOrder("0",
                            mCbWx.isChecked() ? "2" : "1",
                            mPayValueEt.getText().toString());
                } else {
                    mPresenter.addOrder(defSelectIcon.getId(),
                            mCbWx.isChecked() ? "2" : "1",
                            "0");
                }

            }
        });
        // Enters custom mode by showing the input, deselecting every preset and nulling
        // defSelectIcon, so the pay button takes the typed-amount branch.
        mPayValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             setCustom(true);

                List<WalletPrice> dataList = mAdapter.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setSelected(false);
                }

                mAdapter.notifyDataSetChanged();

                defSelectIcon = null;
            }
        });

        // Listens for payment results posted on the bus. State 901 closes the screen, 902 shows a
        // cancel toast, and any other state is ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxPayMessage.class, new Consumer<RxPayMessage>() {
            @Override
            public void accept(RxPayMessage rxPayMessage) throws Exception {
                onPayMessage(rxPayMessage);
            }

            public void onPayMessage(RxPayMessage rxPayMessage) throws Exception {
                if (rxPayMessage.getPayState() == 901) {
                    finish();
                } else if (rxPayMessage.getPayState() == 902) {
                    showToastMsg("支付取消");
                }

            }
        });

    }

    /**
     * 是否自定义金额
     * @param isCustom
     */
    private void setCustom(boolean isCustom){
        // Also clears the text in both directions, so switching modes always starts with an empty
        // custom field.
        mPayValueTv.setSelected(isCustom);
        mPayValueEt.setVisibility(isCustom ? View.VISIBLE : View.GONE);

        mPayValueEt.setText("");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the flow. The grid stays empty until dataSuccess runs.
        mPresenter.getPriceList();
    }

    @Override
    public void dataSuccess(List<WalletPrice> list) {
        // On a null or empty list nothing is preselected and defSelectIcon keeps its previous
        // value. On first load that value is null, so the user must type an amount.
        if (list != null && list.size() > 0) {
            WalletPrice chapterBean = list.get(0);
            chapterBean.setSelected(true);
            defSelectIcon = chapterBean;
        }
        mAdapter.setNewData(list);
    }

    @Override
    public void addOrderSuccess(OrderInfo orderInfo) {
        // A missing order or order number ends the flow with no message.
        if (orderInfo == null) {
            return;
        }
        String orderNumber = orderInfo.getOrder_number();
        if (TextUtils.isEmpty(orderNumber)) {
            return;
        }
        // Reads the checkboxes again when the order returns, so the method checked at that moment
        // decides which payment data is fetched.
        if (mCbWx.isChecked()) {
            mPresenter.getPayInfoWx(orderNumber);
        } else if (mCbAlipay.isChecked()) {
            mPresenter.getPayInfoAliPay(orderNumber);
        } else {
            showToastMsg("error");
        }
    }


    @Override
    public void jumpToWX(WxPayBean wxPayBean) {
        // Copies each field of the server's WeChat payment data into the config unchanged.
        WxPayConfig wxPayConfig = new WxPayConfig.Builder()
                .with(this)
                .setAppId(wxPayBean.getAppid())
                .setPartnerid(wxPayBean.getPartnerid())
                .setPrepayid(wxPayBean.getPrepayid())
                .setTimestamp(wxPayBean.getTimestamp())
                .setNoncestr(wxPayBean.getNoncestr())
                .setPackagex(wxPayBean.getPackageX())
                .setSign(wxPayBean.getSign())
                .builder();
        WxPayManager.getInstance().sendPay(wxPayConfig);
    }

    @Override
    public void jumpToAliPay(ZfbPayBean zfbPayBean) {
        // Only a successful Alipay result shows the returned message and closes the screen. A
        // failed result does nothing here.
        AliPayManager.getInstance().sendPay(new AliPayConfig.Builder()
                .with(this)
                .setSignedOrder(zfbPayBean.getResponse())
                .setmCall(new AliPayStatusCall() {
                    @Override
                    public void getPayAliPayStatus(String payMsg, boolean isPaySuccess) {
                        if (isPaySuccess) {
                            showToastMsg(payMsg);
                            finish();

                        }
                    }
                })
                .builder()
        );

    }

    private void showWxPay(){
        showToastMsg("ok");
    }
    private void showAlipay(){
        showToastMsg("ok");
    }
}
