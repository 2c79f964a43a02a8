/*
 * Lets the user change their password. The commit button reads the old password, the new one and
 * the repeated new one. It rejects any empty field or a mismatch with a toast, and only then calls
 * commit, which sends the old and new passwords to changePwd. The screen closes only when the
 * reply carries the success status. Any other reply, or a failure, just shows its message and
 * leaves the form open for another try.
 */
package com.baijiayun.module_setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_setting.R;
import com.baijiayun.module_setting.api.HttpApiService;

import io.reactivex.disposables.Disposable;

/**
 * This path must match the router navigation in SettingsActivity.
 */
@Route(path = "/setting/change_psw")
public class ChangePswActivity extends BaseActivity {

  private TopBarView mTopBar;
  private EditText etOld;
  private EditText etNew;
  private EditText etNewAg;
  private TextView tvCommit;

  @Override
  protected void initView(Bundle bundle) {
    setContentView(R.layout.setting_activity_changepsw);
    mTopBar = (TopBarView) findViewById(R.id.topBarView);
    etOld = (EditText) findViewById(R.id.et_old);
    etNew = (EditText) findViewById(R.id.et_new);
    etNewAg = (EditText) findViewById(R.id.et_new_ag);
    tvCommit = (TextView) findViewById(R.id.tv_commit);

  }

  @Override
  protected void processLogic(Bundle bundle) {

  }

  @Override
  protected void registerListener() {
    mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    tvCommit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String oldPsw = etOld.getText().toString();
        String newPsw = etNew.getText().toString();
        String newAgPwd = etNewAg.getText().toString();
        // Values are not trimmed, so a field holding only spaces passes this check.
        if (TextUtils.isEmpty(oldPsw) || TextUtils.isEmpty(newPsw) || TextUtils.isEmpty(newAgPwd)) {
          showToastMsg("请正确填写");
          return;
        }
        // Compares the exact text: "abc" and "abc " count as different and block the request.
        if (!newPsw.equals(newAgPwd)) {
          showToastMsg("两次密码输入不一致");
          return;
        }
        commit(oldPsw, newPsw);

      }
    });

  }

  private void commit(String oldPsw, String newPsw) {
    HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).changePwd(oldPsw, newPsw), new BJYNetObserver<HttpResult>() {

      @Override
      public void onSuccess(HttpResult httpResult) {
        handleChangeResult(httpResult);
      }

      public void handleChangeResult(HttpResult httpResult) {
        // The server message is shown for every reply, including non-success statuses that arrive
        // through onSuccess.
        ChangePswActivity.this.showToastMsg(httpResult.getMsg());
        // Any status other than SUCCESS_CLIENT keeps the activity open so the user can retry.
        if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
          ChangePswActivity.this.finish();
        }
      }

      @Override
      public void onFail(ApiException e) {
        // Network or API errors only show a toast; the entered passwords stay in the fields.
        ChangePswActivity.this.showToastMsg(e.getMessage());

      }

      @Override
      public void onPreRequest() {

      }

      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onComplete() {

      }
    });
  }
}
