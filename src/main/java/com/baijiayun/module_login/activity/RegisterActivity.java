/*
 * Handles the first step of registration: the user enters a phone number, asks for a verification
 * code, types the code and ticks the agreement box, and then the presenter verifies the code. The
 * number read on each click is kept in a field. startRegisterPasswordActivity, called through the
 * view contract, passes that number to RegisterPasswordActivity and closes this screen. A static
 * countdown Handler, created by the first beginCountDown and restarted after that, changes the
 * send-code button's label once a second.
 */
package com.baijiayun.module_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_login.R;
import com.baijiayun.module_login.mvp.contract.RegisterContract;
import com.baijiayun.module_login.mvp.presenter.RegisterPresenter;

import java.lang.ref.WeakReference;

public class RegisterActivity extends MvpActivity<RegisterPresenter> implements RegisterContract.RegisterView {

    private TopBarView topBarView;
    private EditText etPhone;
    private TextView tvSendCode;
    private TextView tvLogin;
    private EditText etPassword;
    private CheckBox mUserAgreeCb;
    private TextView mUserAgreeTv;

    /**
     * Holds the last trimmed number read by either button; startRegisterPasswordActivity forwards
     * whatever value was stored last.
     */
    private String phone;

    @Override
    protected RegisterPresenter onCreatePresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_register);
        topBarView = getViewById(R.id.topBarView);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvLogin = findViewById(R.id.tv_login);
        mUserAgreeCb = findViewById(R.id.cb_user_agree);
        mUserAgreeTv = findViewById(R.id.tv_user_agree);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {

        mUserAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page through the ARouter webview route, passing its address
                // and title as string extras.
                ARouter.getInstance().build("/setting/webview_activity").withString("url", "https://admin.example/agreement.html").withString("title", "用户协议").navigation();
            }
        });

        topBarView.getCenterTextView().setText(getString(R.string.public_register));
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            /**
             * 点击事件
             */
            @Override
            public void onClicked(View view, int action, String extra) {
                // Every top-bar action closes the screen, whichever element was tapped.
                finish();
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                mPresenter.sendCode(phone);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                // The code is read from the field held in etPassword. The checks run in order
                // (phone empty, phone format, code empty, agreement ticked), and the first failure
                // shows its toast and stops.
                String code = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToastMsg("验证码不能为空");
                    return;
                }
                if (!mUserAgreeCb.isChecked()) {
                    showToastMsg("请阅读用户协议");
                    return;
                }
                mPresenter.verifyCode(phone, code);
            }
        });
    }

    @Override
    public void startRegisterPasswordActivity() {
        Intent intent = new Intent(RegisterActivity.this, RegisterPasswordActivity.class);
        intent.putExtra(RegisterPasswordActivity.INTENT_EXTRA_PHONE, phone);
        startActivity(intent);
        // Finishing here takes this step off the back stack, so pressing back in the password step
        // does not return to it.
        finish();
    }

    private CountDownHandler mCountDownHandler;

    @Override
    public void beginCountDown() {
        // The first call creates the handler, which ticks at once; later calls restart it, which
        // takes effect only after a countdown has ended or been cancelled.
        tvSendCode.setEnabled(false);
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(60, tvSendCode);
        } else {
            mCountDownHandler.restart();
        }
    }

    @Override
    public void endCountDown() {
        if (mCountDownHandler != null && !mCountDownHandler.cancelled)
            mCountDownHandler.cancel();
        tvSendCode.setEnabled(true);
        tvSendCode.setText(getString(R.string.common_sendcode));
    }

    @Override
    protected void onDestroy() {
        // endCountDown runs before super, so the handler is marked cancelled and the button text
        // reset while the views still exist.
        this.endCountDown();
        super.onDestroy();
    }

    private static class CountDownHandler extends Handler {
        private int totalCount;
        private int remainingCount;
        private WeakReference<TextView> viewRef;
        private boolean cancelled = false;

        public CountDownHandler(int second, TextView view) {
            viewRef = new WeakReference<>(view);
            totalCount = second;
            remainingCount = totalCount;
            sendEmptyMessage(11);
        }

        public void restart() {
            Logger.d("begin message currentCount" + String.valueOf(cancelled));
            if (remainingCount <= 0) {
                cancelled = false;
                remainingCount = totalCount + 1;
                sendEmptyMessage(11);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                TextView view = viewRef.get();
                if (remainingCount-- > 0) {
                    Logger.d("send message currentCount" + String.valueOf(cancelled));
                    if (!cancelled) {
                        if (view != null && view.getVisibility() == View.VISIBLE)
                            view.setText(String.valueOf(remainingCount));
                        Logger.d("send message currentCount " + remainingCount);
                        sendEmptyMessageDelayed(11, 1000);
                    }
                } else if (view != null) {
                    view.setEnabled(true);
                    view.setText(view.getContext().getString(R.string.common_sendcode));
                }
            }
        }

        /**
         * Only sets the flag and zeroes the count. A tick already queued still runs, finds the
         * count at zero and takes the re-enable branch; restart accepts the handler again
         * afterwards.
         */
        public void cancel() {
            cancelled = true;
            remainingCount = 0;
        }
    }
}
