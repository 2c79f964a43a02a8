/*
 * Collects feedback text and submits it through FeedBackPresenter. This activity is the
 * presenter's view: it validates the input and calls setOpinion. The presenter reports back
 * through showToastMsg, showLoadV, closeLoadV and setData. A delivered result shows the server
 * message and closes the screen.
 */
package com.baijiayun.module_setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_setting.R;
import com.baijiayun.module_setting.bean.FeedbackBean;
import com.baijiayun.module_setting.mvp.contract.FeedBackContract;
import com.baijiayun.module_setting.mvp.presenter.FeedBackPresenter;

public class FeedBackActivity extends MvpActivity<FeedBackPresenter> implements FeedBackContract.FeedBackView {

  private TopBarView topBarView;
  private EditText content;
  private TextView mSubmitTxt;

  @Override
  protected FeedBackPresenter onCreatePresenter() {
    return new FeedBackPresenter(this);
  }

  @Override
  protected void initView(Bundle bundle) {
    setContentView(R.layout.setting_activity_feedback);
    topBarView = (TopBarView) getViewById(R.id.topBarView);
    content = (EditText) getViewById(R.id.feedback_et_content);
    topBarView.getCenterTextView().setText("意见反馈");
    mSubmitTxt = (TextView) getViewById(R.id.submit_txt);
    topBarView.getRightTextView().setVisibility(View.GONE);
  }

  @Override
  protected void processLogic(Bundle bundle) {

  }

  @Override
  protected void registerListener() {
    topBarView.setListener(new TopBarView.OnTitleBarListener() {
      @Override
      public void onClicked(View v, int action, String extra) {
        if (action == TopBarView.ACTION_LEFT_BUTTON) {
          onBackPressed();
        }
      }
    });
    mSubmitTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is trimmed before the check, so input of only spaces or newlines counts as
        // empty and nothing is sent.
        String contentStr=content.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
          showShortToast("不能为空");
          return;
        }
        mPresenter.setOpinion(contentStr);
      }
    });
  }

  /**
   * Routes the contract's toast and loading callbacks to the base class's toast and dialog
   * helpers.
   */
  @Override
  public void showToastMsg(String msg) {
    showShortToast(msg);
  }

  @Override
  public void showLoadV(String msg) {
    showLoadDiaLog(msg);
  }

  @Override
  public void closeLoadV() {
    hidLoadDiaLog();
  }

  @Override
  public void setData(HttpResult<FeedbackBean> data) {
    // finish runs for every result passed in, whatever its status; the message is the user's only
    // feedback.
    showShortToast(data.getMsg());
    finish();
  }
}
