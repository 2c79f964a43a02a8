/*
 * Edits either the user's name or email on one screen, chosen by the "type" intent extra. initView
 * labels the screen and shows the stored value as a hint. The top bar's right button rejects empty
 * input and otherwise calls commitEmail, which sends the value under the key that matches type.
 * When the server answers with the success status, the local login info is updated, RESULT_OK is
 * set and the screen closes. The same type value drives the labels, the request key and the local
 * update.
 */
package com.baijiayun.module_user.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.api.HttpApiService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改邮箱或姓名
 */
@Route(path = "/user/email")
public class ChangeEmailActivity extends BaseActivity {
    private TopBarView topBarView;
    private TextView emailTv;
    private EditText emailEt;
    /**
     * Read once in initView and reused by commitEmail and the result handler; their switches match
     * only "name" and "email".
     */
    private String type;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_change_email);
        topBarView = findViewById(R.id.topBarView);
        emailTv = findViewById(R.id.tv_email);
        emailEt = findViewById(R.id.et_email);

        type = getIntent().getStringExtra("type");
        switch (type) {
            case "name":
                topBarView.getCenterTextView().setText("修改姓名");
                emailTv.setText("姓名：");
                String userName = AppUserInfoHelper.getInstance().getUserInfo().getUserName();
                // The current value is only a hint, not text, so the field starts empty and the
                // submit check fails until the user types a new value.
                emailEt.setHint(userName);
                break;
            case "email":
                topBarView.getCenterTextView().setText("修改邮箱");
                emailTv.setText("邮箱：");
                String email = AppUserInfoHelper.getInstance().getUserInfo().getEmail();
                emailEt.setHint(email);
                break;
        }
        topBarView.getRightTextView().setText("提交");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(emailEt.getText().toString())) {
                    showToastMsg("请填写邮箱");
                    return;
                }
                commitEmail();
            }
        });
    }

    private void commitEmail() {
        // Final so the anonymous observer can write this same value into the local user info after
        // success.
        final String value = emailEt.getText().toString();
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case "name":
                map.put("name", value);
                break;
            case "email":
                map.put("email", value);
                break;
        }
        // The service call is built here and run through HttpManager's common request path.
        // Because the observer type is raw, onSuccess receives an Object and casts it.
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).updateUserInfo(map), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<Object>) o);
            }

            // Only the success status changes anything; a response with any other status shows no
            // message and leaves the screen open.
            public void handleResult(HttpResult<Object> result) {
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    showToastMsg("修改成功");
                    UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
                    switch (type) {
                        case "name":
                            userInfo.setUserName(value);
                            // Updates the cached login bean and hands it to saveLoginInfo, so the
                            // local user info matches what the server accepted.
                            AppUserInfoHelper.getInstance().saveLoginInfo(userInfo);
                            break;
                        case "email":
                            userInfo.setEmail(value);
                            AppUserInfoHelper.getInstance().saveLoginInfo(userInfo);
                            break;
                    }
                    // RESULT_OK is set before finish so that the launching screen receives it in
                    // its activity-result callback.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }
}
