/*
 * Settings hub: shows the image cache size, clears the cache after confirmation, and opens the
 * change-password, feedback and about pages. Logout removes the stored WX and QQ third-party
 * authorizations and clears the saved user info. It then posts two RxLoginBean events on RxBus for
 * subscribers to react to, and closes this screen. The cache clearing and the authorization
 * removals report back through callbacks, and nothing here waits for them.
 */
package com.baijiayun.module_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.config.ShapeTypeConfig;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.ToActivityUtil;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.glide.cache.GlideCatchUtil;
import com.baijiayun.module_setting.R;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;

@Route(path = "/setting/setting_activity")
public class SettingsActivity extends BaseActivity {
  private TopBarView topBarView;
  private RelativeLayout cache;
  private TextView cacheSize;
  private TextView tvPassword;
  private TextView feedback;
  private TextView aboutUs;
  private TextView logOut;

  @Override
  protected void initView(Bundle bundle) {
    setContentView(R.layout.setting_activity_set);
    topBarView = (TopBarView) getViewById(R.id.topBarView);
    cache = (RelativeLayout) getViewById(R.id.ll_cache);
    cacheSize = (TextView) getViewById(R.id.tv_cache_size);
    tvPassword = (TextView) getViewById(R.id.tv_password);
    aboutUs = (TextView) getViewById(R.id.tv_about_us);
    feedback = (TextView) getViewById(R.id.tv_feedback);
    logOut = (TextView) getViewById(R.id.btn_logout);
    // Read once when the screen is built; it is refreshed only after a cache clear.
    String size = GlideCatchUtil.getInstance(getApplicationContext()).getCacheSize();
    cacheSize.setText(size);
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
          finish();
        }
      }
    });
    cache.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final CommonMDDialog dialog = BJYDialogFactory.buildMDDialog(SettingsActivity.this);
        dialog.setTitleTxt(R.string.common_tip).setContentTxt("确定清除本地缓存?")
            .setNegativeTxt(R.string.common_cancel)
            .setPositiveTxt(R.string.common_confirm)
            .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
              @Override
              public void positiveClick() {
                // The size label is recomputed inside the completion callback, so it reflects the
                // state after deletion.
                GlideManager.getInstance().clearCache(getApplicationContext(), () -> {
                  String cache = GlideCatchUtil.getInstance(SettingsActivity.this).getCacheSize();
                  cacheSize.setText(cache);
                });
                // Dismissed at once, without waiting for the clear to finish.
                dialog.dismiss();
              }
            })
            .show();
      }
    });
    tvPassword.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Navigates through the router by path; the string must match ChangePswActivity's @Route
        // path.
        ARouter.getInstance().build("/setting/change_psw").navigation();
      }
    });
    feedback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToActivityUtil.newInsance().toNextActivity(SettingsActivity.this, FeedBackActivity.class);
      }
    });
    aboutUs.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // WebViewActivity reads the page address from the "url" extra.
        Intent intent = new Intent(SettingsActivity.this, WebViewActivity.class);
        intent.putExtra("url", "https://www.site.example/#/about-us");
        startActivity(intent);
      }
    });
    logOut.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The authorization removals are asynchronous; the user info is cleared and the events
        // posted without waiting for their callbacks.
        clearDsf();
        AppUserInfoHelper.getInstance().clearAllInfo();
        // Posts codes 99 and then 1003, each in its own RxLoginBean.
        RxBus.getInstanceBus().post(new RxLoginBean(99));
        RxBus.getInstanceBus().post(new RxLoginBean(1003));
        // finish runs right after posting, so subscribers handle the events while this screen is
        // closing.
        finish();
      }
    });
  }

  private void clearDsf() {
    // Both platforms get identical listeners that only log the outcome, so a failed removal does
    // not interrupt logout.
    JPushHelper.getInstance().deleteAuthorize(ShapeTypeConfig.WX, new AuthListener() {
      @Override
      public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {
        Log.e("删除授权", "*------");
      }

      @Override
      public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
        Log.e("错误授权", "*------");
      }

      @Override
      public void onCancel(Platform platform, int action) {
        Log.e("取消删除授权", "*------");
      }
    });
    JPushHelper.getInstance().deleteAuthorize(ShapeTypeConfig.QQ, new AuthListener() {
      @Override
      public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {
        Log.e("删除授权", "*------");
      }

      @Override
      public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
        Log.e("错误授权", "*------");
      }

      @Override
      public void onCancel(Platform platform, int action) {
        Log.e("取消删除授权", "*------");
      }
    });
  }
}
