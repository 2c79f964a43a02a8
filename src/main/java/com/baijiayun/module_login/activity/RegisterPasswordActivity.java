/*
 * Collects the password for the last step of registration, using the phone number passed in by
 * RegisterActivity. The register button checks the number again, then the password and its
 * confirmation, and passes the phone and password to the presenter. finishActivity is how the
 * presenter closes the screen.
 */
package com.baijiayun.module_login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.module_login.R;
import com.baijiayun.module_login.mvp.contract.RegisterPasswordContract;
import com.baijiayun.module_login.mvp.presenter.RegisterPasswordPresenter;

public class RegisterPasswordActivity extends MvpActivity<RegisterPasswordPresenter> implements RegisterPasswordContract.RegisterPasswordView {

    public static final String INTENT_EXTRA_PHONE = "phone";
    private String phone = "";

    private EditText etPassword;
    private EditText etPasswordAgain;
    private TextView tvRegister;

    @Override
    protected RegisterPasswordPresenter onCreatePresenter() {
        return new RegisterPasswordPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_register_pwd);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        tvRegister = findViewById(R.id.tv_register);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Replaces the empty default. If the extra is missing this becomes null, and the empty
        // check on submit rejects it.
        phone = getIntent().getStringExtra(RegisterPasswordActivity.INTENT_EXTRA_PHONE);
    }

    @Override
    protected void registerListener() {
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passwords are not trimmed, so leading or trailing spaces count toward the length
                // and must match in both fields.
                String password = etPassword.getText().toString();
                String passwordAgain = etPasswordAgain.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToastMsg("密码不能为空");
                    return;
                }
                // Accepts 6 to 20 characters inclusive; for example, a 5- or 21-character password
                // is rejected.
                if (password.length() > 20 || password.length() < 6) {
                    showToastMsg("密码长度不符合要求");
                    return;
                }
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToastMsg("确认密码不能为空");
                    return;
                }
                if (!passwordAgain.equals(password)) {
                    showToastMsg("两次密码不一致");
                    return;
                }
                mPresenter.register(phone, password);
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
