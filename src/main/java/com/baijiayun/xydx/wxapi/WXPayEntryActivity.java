/*
 * Receives WeChat Pay results through the WeChat open SDK and shows them on a small result screen.
 * onCreate and onNewIntent both hand the incoming intent to the SDK, which dispatches the response
 * to onResp. onResp does no UI work itself; it only wraps the error code in a message for
 * PayResultHandler. The handler turns the code into a toast, the pay_tv text and, for some codes,
 * an RxBus post, then finishes the activity, so every handled result closes the screen.
 */
package com.baijiayun.xydx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.basic.utils.cus.TxWeakHandler;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxPayMessage;
import com.baijiayun.xydx.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    private TextView pay_tv;
    private PayResultHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        initView();
        // Created before handleIntent runs, because onResp sends to this handler and would fail if
        // it were still null.
        handler = new PayResultHandler(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    private void initView() {
        TopBarView topBarView = findViewById(R.id.pay_topBar);
        pay_tv = findViewById(R.id.pay_tv);
        Button pay_btn = findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only top-bar action 2 closes the screen; other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one, then lets the SDK
        // dispatch the new response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {

    }

    @Override
    public void onResp(final BaseResp resp) {
        Logger.e("微信支付回调" + resp.errStr + resp.errCode + "---");
        Message message = new Message();
        // handlePayResult acts only on what 1. errCode is boxed into obj here and unboxed again by
        // the int cast there.
        message.what = 1;
        message.obj = resp.errCode;
        handler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, menu and home presses return false without calling super, so the default key
        // handling for them is skipped; every other key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so it holds no implicit reference to the activity. handleMessage gets the activity
     * as an Object and casts it back to reach pay_tv and finish.
     */
    private static class PayResultHandler extends TxWeakHandler {

        PayResultHandler(WXPayEntryActivity payResultActivity) {
            super(payResultActivity);
        }

        @Override
        public void handleMessage(Object activity, Message msg) {
            handlePayResult((WXPayEntryActivity) activity, msg);
        }

        public void handlePayResult(WXPayEntryActivity payResultActivity, Message msg) {
            if (msg.what == 1) {
                // Code 0 posts RxPayMessage 901 and code -2 posts 902; -1 and all other codes only
                // show a failure and post nothing to the bus.
                switch ((int) msg.obj) {
                    case 0:
                        Toast.makeText(payResultActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        RxBus.getInstanceBus().post(new RxPayMessage(901));
                        payResultActivity.pay_tv.setText("支付成功");
                        payResultActivity.finish();
                        break;
                    case -1:
                        Toast.makeText(payResultActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        payResultActivity.pay_tv.setText("支付失败");
                        payResultActivity.finish();
                        break;
                    case -2:
                        RxBus.getInstanceBus().post(new RxPayMessage(902));
                        Toast.makeText(payResultActivity, "支付取消", Toast.LENGTH_SHORT).show();
                        payResultActivity.pay_tv.setText("支付取消");
                        payResultActivity.finish();
                        break;
                    // Any unlisted code, for example -3, gets the same handling as -1.
                    default:
                        Toast.makeText(payResultActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        payResultActivity.pay_tv.setText("支付失败");
                        payResultActivity.finish();
                        break;
                }
            }
        }
    }
}
