/*
 * Drives a phone login screen with password and SMS-code modes, plus QQ and WeChat sign-in. Clicks
 * are checked locally, then passed to the LoginPresent presenter, which calls back through the
 * LoginView methods here to swap modes, start or stop the resend countdown, open other screens and
 * finish. Third-party sign-in results come back on a JShare callback and are re-posted through a
 * weakly held Handler to the presenter after a short delay. A failed third-party login with code
 * 210 opens the phone-binding screen, and its result feeds the presenter's four-argument
 * oauthLogin. RxBus event 1002 closes the screen; this activity posts it itself after a successful
 * login.
 */
package com.baijiayun.module_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.share.android.model.AccessTokenInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.config.ShapeTypeConfig;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.interfaces.JShareLoginCall;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_login.R;
import com.baijiayun.module_login.bean.LoginBean;
import com.baijiayun.module_login.mvp.contract.LoginController;
import com.baijiayun.module_login.mvp.presenter.LoginPresent;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends MvpActivity<LoginPresent> implements LoginController.LoginView {
    /**
     * Used both as the Message.what for a delayed QQ sign-in and, turned into a string, as the
     * login type handed to the presenter.
     */
    public final static int QQ_LOGIN = 2;

    /**
     * Same dual role as QQ_LOGIN, for WeChat: a Message.what value and, as "1", the presenter's
     * login type.
     */
    public final static int WX_LOGIN = 1;

    /**
     * Intent extra keys shared with PasswordSettingsActivity, both for launching it and for
     * reading its bind-phone result in onActivityResult.
     */
    public static final String RES_TLE_PHONE = "phone";
    public static final String RES_TLE_CODE = "code";
    public static final String RES_OPEN_ID = "openid";
    public static final String RES_THIRD_TYPE = "thirtype";


    private TopBarView topBarView;

    private EditText phoneNum;
    private EditText passWord;
    private View mPhoneBottomView;

    private ImageView mPwdImg;
    private TextView mLoginTxt;
    private TextView mTvSendCode;

    private TextView mForgetPwdTxt;
    private TextView mLoginTypeChangeTxt;
    private LinearLayout mLoginQQLayout;
    private LinearLayout mLoginWXLayout;
    private CheckBox mUserAgreeCb;
    private TextView mUserAgreeTv;

    @Override
    protected LoginPresent onCreatePresenter() {
        return new LoginPresent(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_login);

        StatusBarUtil.setStatusBarColor(this);

        topBarView = getViewById(R.id.topBarView);
        phoneNum = getViewById(R.id.et_phone);
        passWord = getViewById(R.id.et_password);
        mPhoneBottomView = getViewById(R.id.phone_bottom_view);
        mPwdImg = getViewById(R.id.pwd_img);
        mLoginTxt = getViewById(R.id.tv_login);
        mForgetPwdTxt = getViewById(R.id.tv_forget_pwd);
        mLoginTypeChangeTxt = getViewById(R.id.tv_login_type_change);
        mLoginQQLayout = getViewById(R.id.login_qq_ll);
        mLoginWXLayout = getViewById(R.id.login_wx_ll);
        mTvSendCode = getViewById(R.id.tv_send_code);
        mTvSendCode.setTextColor(getResources().getColorStateList(R.color.public_code_color));
        // Makes password mode the starting state; this must run after the views it touches are
        // looked up above.
        showPwdLoginView();
        mUserAgreeCb = findViewById(R.id.cb_user_agree);
        mUserAgreeTv = findViewById(R.id.tv_user_agree);
    }

    @Override
    protected void registerListener() {
        mUserAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/setting/webview_activity")
                        .withString("url", "https://admin.school.example/agreement.html")
                        .withString("title", "用户协议")
                        .navigation();
            }
        });
        // Listens for login events from anywhere in the app; type 1002, which loginFinish posts,
        // closes this screen. The subscription is removed in onDestroy.
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer<RxLoginBean>() {
            @Override
            public void accept(RxLoginBean o) throws Exception {
                handleLogin(o);
            }

            public void handleLogin(RxLoginBean o) throws Exception {
                if (o.getLoginType() == 1002) {
                    finish();
                }
            }
        });
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every action from the top bar goes to the register flow, whatever action or
                // extra it carries.
                mPresenter.handleRegisterClick();
            }
        });
        mForgetPwdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleForgetClick();
            }
        });
        mLoginTypeChangeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeLoginType();
            }
        });
        phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline view is disabled while the phone field has focus, so its state can
                // differ between focused and unfocused.
                mPhoneBottomView.setEnabled(!hasFocus);
            }
        });
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone number is checked before a code is requested; the agreement
                // checkbox is not needed for this step.
                String phone = phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                } else if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                } else {
                    mPresenter.sendCode(phone);
                }
            }
        });
        mLoginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In code mode the same EditText holds the SMS code, so the value sent to login is
                // the password or the code, depending on mode.
                String phone = phoneNum.getText().toString().trim();
                String password = passWord.getText().toString().trim();
                // Checks run in order: both fields filled, then phone format, then agreement
                // ticked. Only the first failure is shown, and nothing goes to the presenter.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    showToastMsg("手机号或密码不能为空");
                } else {
                    if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                        showToastMsg("手机号不正确");
                    } else if (!mUserAgreeCb.isChecked()) {
                        showToastMsg("请阅读用户协议");
                    } else {
                        mPresenter.login(phone, password);
                    }
                }
            }
        });
        mLoginQQLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed on failure, or by LoginHandler once the
                // delayed message arrives.
                showLoadV();
                JPushHelper.getInstance().loginByJShare(ShapeTypeConfig.QQ, new JShareLoginCall() {
                    @Override
                    public void getJShareLogin(AccessTokenInfo accessTokenInfo, boolean success, String msg) {
                        if (success) {
                            Logger.d("授权的QQ" + accessTokenInfo.getOpenid() + "-----");
                            Message message = new Message();
                            message.what = QQ_LOGIN;
                            message.obj = accessTokenInfo.getOpenid();
                            // The openid is delivered 500 ms later through the Handler instead of
                            // directly from the share callback.
                            handler.sendMessageDelayed(message, 500);
                        } else {
                            closeLoadV();
                            Logger.d(msg);
                        }
                    }
                });
            }
        });
        mLoginWXLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat follows the QQ flow, but without the loading dialog.
                JPushHelper.getInstance().loginByJShare(ShapeTypeConfig.WX, new JShareLoginCall() {
                    @Override
                    public void getJShareLogin(AccessTokenInfo accessTokenInfo, boolean success, String msg) {
                        if (success) {
                            Message message = new Message();
                            message.what = WX_LOGIN;
                            message.obj = accessTokenInfo.getOpenid();
                            handler.sendMessageDelayed(message, 500);
                        } else {
                            Logger.d(msg);
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Set when another screen asks for a re-login. It prefills the last saved phone and
        // changes what loginFinish does next.
        isAgainLogin = getIntent().getBooleanExtra("isAgainLogin", false);
        if (isAgainLogin) {
            // Reads the value that savePhone writes under the same preference file and key; an
            // empty string means no saved phone.
            String phone = SharedPrefsUtil.getValue(this, "userLogin", "tel", "");
            phoneNum.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown before teardown so its handler does no further ticks.
        endCountDown();
        super.onDestroy();
        RxBus.getInstanceBus().unSubscribe(this);
    }


    @Override
    public void startRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void startForgetActivity() {
        Intent intent = new Intent(this, PasswordSettingsActivity.class);
        // Type 2 opens PasswordSettingsActivity for a forgotten password; 1 (bind after
        // third-party login) and 3 (with phone and code) are used below.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void showPwdLoginView() {
        mTvSendCode.setVisibility(View.GONE);
        mPwdImg.setImageResource(R.drawable.sign_password);
        passWord.setHint(R.string.public_input_pwd);
        passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passWord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passWord.setText("");
        mForgetPwdTxt.setText(R.string.public_forgetpsd);
        mLoginTypeChangeTxt.setText(getString(R.string.public_code_login));
    }

    @Override
    public void showCodeLoginView() {
        mTvSendCode.setVisibility(View.VISIBLE);
        mPwdImg.setImageResource(R.drawable.sign_code);
        passWord.setHint(R.string.public_code_input);
        passWord.setInputType(InputType.TYPE_CLASS_NUMBER);
        passWord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        passWord.setText("");
        mLoginTypeChangeTxt.setText(getString(R.string.public_pwd_login));
    }

    @Override
    public void beginCountDown() {
        mTvSendCode.setEnabled(false);
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(60, mTvSendCode);
        } else {
            mCountDownHandler.restart();
        }
    }

    @Override
    public void endCountDown() {
        // Cancelling only sets a flag. A tick already queued still runs but schedules no next
        // tick, and the button is re-enabled right here.
        if (mCountDownHandler != null && !mCountDownHandler.cancelled) {
            mCountDownHandler.cancel();
        }
        mTvSendCode.setEnabled(true);
        mTvSendCode.setText(getString(R.string.common_sendcode));
    }

    @Override
    public void showLoadV(String message) {
        showLoadDiaLog(message);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    public void oauthLoginFails(String phoneStr, int errCode, String openid, String type) {
        // Only error 210 is handled. It opens the bind-phone screen with the openid and login
        // type, and the result returns to onActivityResult under REQ_BIND_PHONE.
        if (errCode == 210) {
            Intent intent = new Intent(LoginActivity.this, PasswordSettingsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra(RES_OPEN_ID, openid);
            intent.putExtra("thirdtype", type);
            startActivityForResult(intent, REQ_BIND_PHONE);
        }
    }

    @Override
    public void jumpToPasswordPage(String phone, String code) {
        Intent intent = new Intent(LoginActivity.this, PasswordSettingsActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra(RES_TLE_PHONE, phone);
        intent.putExtra(RES_TLE_CODE, code);
        LoginActivity.this.startActivity(intent);
    }

    @Override
    public void savePhone(String phone) {
        SharedPrefsUtil.putValue(LoginActivity.this, "userLogin", "tel", phone);
    }

    private boolean isAgainLogin = false;

    @Override
    public void loginFinish(HttpResult<LoginBean> loginBeanHttpResult) {
        // A re-login posts event 99 so the waiting screen can go on, while a fresh login opens the
        // main page. Both then post 1002 and finish.
        if (isAgainLogin) {
            RxBus.getInstanceBus().post(new RxLoginBean(99));
        } else {
            ARouter.getInstance()
                    .build("/app/main").navigation();
        }
        RxBus.getInstanceBus().post(new RxLoginBean(1002));
        finish();
    }

    @Override
    public void oauthLoginSuccess(HttpResult<LoginBean> loginBeanHttpResult) {

    }

    private CountDownHandler mCountDownHandler;

    /**
     * Static, with a weak reference, so pending delayed sign-in messages do not keep a destroyed
     * activity alive. If the activity is gone, the message is dropped.
     */
    public static class LoginHandler extends Handler {
        private final WeakReference<LoginActivity> activity;

        public LoginHandler(LoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QQ_LOGIN || msg.what == WX_LOGIN) {
                LoginActivity activity = this.activity.get();
                if (activity != null) {
                    activity.closeLoadV();
                    // msg.what becomes the type string ("2" for QQ, "1" for WeChat); obj is the
                    // openid put in by the JShare callback.
                    activity.oauthLogin(String.valueOf(msg.what), msg.obj.toString());
                }
            }
        }
    }

    /**
     * Counts seconds down on the send-code button, one message of type 11 per second, and enables
     * the button again when the count passes zero.
     */
    private static class CountDownHandler extends Handler {

        private WeakReference<TextView> viewRef;

        private int totalSeconds;

        private int remainingSeconds;

        private boolean cancelled = false;

        public CountDownHandler(int total, TextView textView) {
            viewRef = new WeakReference<>(textView);
            totalSeconds = total;
            remainingSeconds = totalSeconds;
            // Starts at once: the first tick decrements before showing, so a 60-second run shows
            // 59, 58 … 0 and then the send-code text.
            sendEmptyMessage(11);
        }

        public void restart() {
            if (remainingSeconds <= 0) {
                cancelled = false;
                // Restarting sets total plus one, so the first tick shows 60 instead of 59. It
                // only happens when the last run has reached zero or below.
                remainingSeconds = totalSeconds + 1;
                sendEmptyMessage(11);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                TextView textView = viewRef.get();
                // Post-decrement: at 1 the test passes, 0 is shown and one more tick is scheduled.
                // That tick sees 0, drops to -1 and takes the else branch to reset the button.
                if (remainingSeconds-- > 0) {
                    if (!cancelled) {
                        // The text is only updated while the button is visible, but the count
                        // keeps going, so after a mode switch it can still finish in the
                        // background.
                        if (textView != null && textView.getVisibility() == View.VISIBLE) {
                            textView.setText(String.valueOf(remainingSeconds));
                        }
                        Logger.d("send message currentCount " + remainingSeconds);
                        sendEmptyMessageDelayed(11, 1000);
                    }
                } else if (textView != null) {
                    textView.setEnabled(true);
                    textView.setText(textView.getContext().getString(R.string.common_sendcode));
                }
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public void updateLoginType(int loginType) {

    }

    private static final int REQ_BIND_PHONE = 33;

    /**
     * Built when the activity is created, so the JShare callbacks above can post to it.
     */
    private Handler handler = new LoginHandler(LoginActivity.this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind result is used. The phone, code, openid and third-party type read
        // from the returned intent go to the presenter's four-argument login.
        if (requestCode == REQ_BIND_PHONE && resultCode == RESULT_OK) {
            mPresenter.oauthLogin(data.getStringExtra(RES_TLE_PHONE), data.getStringExtra(RES_TLE_CODE), data.getStringExtra(RES_OPEN_ID), data.getStringExtra(RES_THIRD_TYPE));
        }
    }

    /**
     * Two-argument path for the delayed QQ or WeChat message: the type string and the openid
     * straight from the share SDK.
     */
    private void oauthLogin(String type, String openid) {
        mPresenter.oauthLogin(type, openid);
    }
}
