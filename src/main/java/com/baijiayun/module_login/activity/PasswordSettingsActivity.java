/*
 * Hosts a phone and password screen with several modes. The intent extras go to the presenter in
 * processLogic, and the presenter drives the screen through the view contract: it switches the
 * layout with the four show...View methods, starts and stops the send-code countdown, shows toasts
 * and ends the screen. Button clicks read the trimmed field text and pass it to the presenter;
 * only the send-code button checks the phone number itself. The countdown is a static Handler that
 * holds the button through a weak reference and posts itself a message once a second, and the
 * activity clears its queued messages on destroy and in finishWork.
 */
package com.baijiayun.module_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_login.R;
import com.baijiayun.module_login.mvp.contract.PasswordSettingsContract;
import com.baijiayun.module_login.mvp.presenter.PasswordSettingsPresenter;

import java.lang.ref.WeakReference;

@Route(path = "/login/password")
public class PasswordSettingsActivity extends MvpActivity<PasswordSettingsContract.PasswordSettingsPresenter> implements PasswordSettingsContract.IPasswordSettingsView {


    /**
     * Read as an int that defaults to 0 when absent; the other extras are strings and come back as
     * null when absent.
     */
    public static final String INTENT_EXTRA_TYPE = "type";
    public static final String INTENT_EXTRA_PHONE = "phone";
    public static final String INTENT_EXTRA_CODE = "code";
    public static final String INTENT_EXTRA_OPENID = "openid"; //第三方登录的openid
    public static final String INTENT_EXTRA_THIRD_TYPE = "thirdtype"; //第三方类型

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private EditText mPwdEdit;
    private TopBarView mTopBarView;
    private TextView mSendCodeTxt;
    private View mPhoneBottomView;
    private TextView mPwdDescTxt;
    private LinearLayout mPhoneLayout;
    private EditText mPwdConfirmEdit;
    private TextView mSubmitTxt;

    /**
     * Created by the first beginCountDown and reused after that through restart; finishWork sets
     * it back to null.
     */
    private CountDownHandler mCountDownHandler;

    @Override
    protected PasswordSettingsContract.PasswordSettingsPresenter onCreatePresenter() {
        return new PasswordSettingsPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_password_settings);
        mTopBarView = getViewById(R.id.topBarView);
        mPhoneEdit = getViewById(R.id.phone_edit);
        mCodeEdit = getViewById(R.id.code_edit);
        mPwdEdit = getViewById(R.id.pwd_edit);
        mSendCodeTxt = getViewById(R.id.send_code_txt);
        mPhoneBottomView = getViewById(R.id.phone_bottom_view);
        mPhoneLayout = getViewById(R.id.phone_layout);
        mPwdConfirmEdit = getViewById(R.id.pwd_confirm_edit);
        mSubmitTxt = getViewById(R.id.submit_txt);
        mPwdDescTxt = getViewById(R.id.pwd_desc_txt);
    }

    @Override
    protected void registerListener() {
        // The divider under the phone row is disabled while the phone field has focus and enabled
        // otherwise, so any look tied to its enabled state follows the focus.
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPhoneBottomView.setEnabled(!hasFocus);
            }
        });
        mSubmitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed but not checked here; the view offers showPasswordEmptyToast
                // and the related callbacks for reporting empty or mismatched input.
                String phone = mPhoneEdit.getText().toString().trim();
                String code = mCodeEdit.getText().toString().trim();
                String pwd = mPwdEdit.getText().toString().trim();
                String confirmPwd = mPwdConfirmEdit.getText().toString().trim();

                mPresenter.handleSubmit(phone, code,pwd,confirmPwd);
            }
        });
        mSendCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEdit.getText().toString().trim();
                // The empty check runs before the format check, so a blank field shows the
                // empty-number toast rather than the invalid-number one, and a code is requested
                // only for a number that passes both.
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }

                mPresenter.handleSendCode(phone);
            }
        });
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            /**
             * 点击事件
             */
            @Override
            public void onClicked(View view, int action, String extra) {
                // The left button behaves like the back key; the right text, which reads skip in
                // first-time mode, closes the screen directly.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }else if (action == TopBarView.ACTION_RIGHT_TEXT) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The presenter gets the mode and any code, phone or third-party data; the four
        // show...View methods are the layouts it can switch between.
        mPresenter.initPageType(getIntent().getIntExtra(INTENT_EXTRA_TYPE, 0),
                getIntent().getStringExtra(INTENT_EXTRA_CODE),
                getIntent().getStringExtra(INTENT_EXTRA_PHONE),
                getIntent().getStringExtra(INTENT_EXTRA_OPENID),
                getIntent().getStringExtra(INTENT_EXTRA_THIRD_TYPE));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued tick, so no message touches the button after the screen is gone.
        if (mCountDownHandler != null) mCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showSetPwdViewFirst() {
        mPhoneLayout.setVisibility(View.GONE);
        mPhoneBottomView.setVisibility(View.GONE);
        mCodeEdit.setVisibility(View.GONE);
        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.VISIBLE);
        mPwdEdit.setHint(getString(R.string.public_set_password));

        mSubmitTxt.setText(getString(R.string.common_submit));
        mTopBarView.getRightTextView().setText(R.string.common_skip);
        mTopBarView.getCenterTextView().setText(R.string.public_set_pwd);

    }


    @Override
    public void showSetPwdView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);
        mCodeEdit.setVisibility(View.VISIBLE);

        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.GONE);

        mPwdEdit.setHint(getString(R.string.public_set_password));

        mSubmitTxt.setText(getString(R.string.common_submit));
        mPwdDescTxt.setVisibility(View.VISIBLE);

        mTopBarView.getCenterTextView().setText(R.string.public_set_pwd);

    }

    @Override
    public void showBindPhoneView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);

        mCodeEdit.setVisibility(View.VISIBLE);

        mPwdEdit.setVisibility(View.GONE);
        mPwdConfirmEdit.setVisibility(View.GONE);

        mSubmitTxt.setText(getString(R.string.common_confirm));

        mTopBarView.getCenterTextView().setText(R.string.public_bind_phone);
    }

    @Override
    public void showFindPwdView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);

        mPwdEdit.setHint(getString(R.string.public_input_pwd));

        mCodeEdit.setVisibility(View.VISIBLE);

        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.GONE);

        mTopBarView.getCenterTextView().setText(R.string.public_find_phone);

        mSubmitTxt.setText(getString(R.string.common_finish));

    }


    @Override
    public void beginCountDown() {
        // The button stays disabled until the handler's last tick or endCountDown enables it. The
        // first call builds a handler that ticks at once; later calls go through restart, which
        // does nothing while a countdown is still running.
        mSendCodeTxt.setEnabled(false);
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(60, mSendCodeTxt);
        } else {
            mCountDownHandler.restart();
        }
    }

    @Override
    public void endCountDown() {
        // Cancelling removes the pending tick, so a late message cannot overwrite the text and
        // enabled state set just below.
        if (mCountDownHandler != null && !mCountDownHandler.cancelled)
            mCountDownHandler.cancel();
        mSendCodeTxt.setEnabled(true);
        mSendCodeTxt.setText(getString(R.string.common_sendcode));
    }

    @Override
    public void finishWork() {
        // The handler's messages are cleared and the handler dropped before finishing, so no tick
        // runs afterwards.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
            mCountDownHandler = null;
        }
        finish();
    }

    @Override
    public void showPasswordEmptyToast() {
        showShortToast(getString(R.string.public_pwd_empty));
    }

    @Override
    public void showPasswordNotEqualsToast() {
        showShortToast(getString(R.string.public_pwd_not_equals_empty));
    }

    @Override
    public void showPasswordAndCodeEmptyToast() {
        showShortToast(getString(R.string.public_pwd_code_empty));
    }

    @Override
    public void startRegisterActivity() {
        startActivity(new Intent(PasswordSettingsActivity.this, RegisterActivity.class));
    }

    @Override
    public void bindPhone(String phone, String code, String openid,String thirtype) {
        // Returns the phone, code and third-party data to the caller as RESULT_OK. The third-party
        // type goes under the literal key "thirtype", not INTENT_EXTRA_THIRD_TYPE, so a caller
        // must read that key.
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_PHONE,phone);
        intent.putExtra(INTENT_EXTRA_CODE,code);
        intent.putExtra(INTENT_EXTRA_OPENID,openid);
        intent.putExtra("thirtype",thirtype);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Static nested, so it holds no reference to the activity, and the button is held only weakly.
     * Message code 11 is the only message it sends or handles.
     */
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
            // Acts only once the countdown has ended or been cancelled, when the count is at or
            // below zero; a call mid-countdown is ignored. Starting from totalCount + 1 makes the
            // first tick show 60, so a restarted run counts 60 down to 0.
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
                // The comparison uses the value before the decrement. From 60, the first tick
                // tests 60, stores 59 and shows 59; the tick that tests 1 shows 0; the next one
                // tests 0, leaves -1 and re-enables the button, about 60 seconds after the start.
                // A cancelled handler passes the test but posts nothing more.
                if (remainingCount-- > 0) {
                    if (!cancelled) {
                        // The text changes only while the button is still reachable and visible;
                        // the next tick is scheduled either way.
                        if (view != null && view.getVisibility() == View.VISIBLE)
                            view.setText(String.valueOf(remainingCount));
                        Logger.d("send message currentCount " + remainingCount);
                        sendEmptyMessageDelayed(11, 1000);
                    }
                } else {
                    view.setEnabled(true);
                    view.setText(view.getContext().getString(R.string.common_sendcode));
                }
            }
        }

        public void cancel() {
            cancelled = true;
            // Setting the count to zero lets a later restart accept this handler again.
            remainingCount = 0;
            removeMessages(11);
        }
    }
}
