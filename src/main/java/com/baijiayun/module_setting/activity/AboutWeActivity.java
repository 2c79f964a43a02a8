/*
 * Shows the "about" text fetched from the server. initView looks up the views, and processLogic
 * then configures them, so it must run afterwards. processLogic requests the about info, shows a
 * loading view while the request runs and renders the returned content as rich text into the
 * TextView. The subscription captured in onSubscribe is disposed in onDestroy, so the callbacks
 * stop once the screen is gone.
 */
package com.baijiayun.module_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_setting.R;
import com.baijiayun.module_setting.api.HttpApiService;
import com.baijiayun.module_setting.bean.AboutWeBean;
import com.zzhoujay.richtext.RichText;

import io.reactivex.disposables.Disposable;

public class AboutWeActivity extends BaseActivity {

  private TextView contentTv;
  private TopBarView mTopBarView;
  private Disposable mDisposable;

  @Override
  protected void initView(Bundle bundle) {
    setContentView(R.layout.setting_activity_aboutwe);
    contentTv = (TextView) getViewById(R.id.tv_content);
    mTopBarView = (TopBarView) getViewById(R.id.topBarView);
  }

  @Override
  protected void processLogic(Bundle bundle) {
    mTopBarView.getCenterTextView().setText("关于我们");
    mTopBarView.getRightTextView().setVisibility(View.GONE);
    // Only the left-button action is handled; other top bar actions are ignored.
    mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
      @Override
      public void onClicked(View v, int action, String extra) {
        if (action == TopBarView.ACTION_LEFT_BUTTON) {
          finish();
        }
      }
    });
    // The argument 1 is passed unchanged to getAboutInfo.
    HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).getAboutInfo(1), new BJYNetObserver<HttpResult<AboutWeBean>>() {
      @Override
      public void onSuccess(HttpResult<AboutWeBean> aboutWeBeanHttpResult) {
        showAboutContent(aboutWeBeanHttpResult);

      }

      @Override
      public void onPreRequest() {
        AboutWeActivity.this.showLoadV();
      }

      public void showAboutContent(HttpResult<AboutWeBean> aboutWeBeanHttpResult) {
        // The cache directory is set up before RichText.from parses the content, on every
        // successful response.
        RichText.initCacheDir(AboutWeActivity.this);
        RichText.debugMode = false;
        RichText.from(aboutWeBeanHttpResult.getData().getAbout_info().getContent()).into(contentTv);
      }

      @Override
      public void onFail(ApiException e) {
        // A failure closes the loading view here; after a success it is closed in onComplete.
        AboutWeActivity.this.showToastMsg(e.getMessage());
        AboutWeActivity.this.closeLoadV();
      }


      @Override
      public void onSubscribe(Disposable d) {
        mDisposable = d;
      }

      @Override
      public void onComplete() {
        AboutWeActivity.this.closeLoadV();
      }

    });

  }

  @Override
  protected void registerListener() {

  }

  @Override
  protected void onDestroy() {
    mDisposable.dispose();
    super.onDestroy();
  }
}
