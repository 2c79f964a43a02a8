/*
 * Shows the course-type picker web page in a WebView and turns the page's JavaScript calls into
 * native actions. initView sets up the view and the bridge. If a user is logged in, it loads the
 * page with the user's token in its path. With no user, it opens the login screen and loads
 * nothing. The page then calls JsBridge: a message becomes a toast, and a chosen course type opens
 * the first form step and closes this screen.
 */
package com.baijiayun.module_liveroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.LiveRommConstant;
import com.baijiayun.module_liveroom.R;

/**
 * @描述: 添加课程：网页（live/）上选课程类型，选好后进入第一步（AddCourseStep1Activity）
 */
public class AddCourseActivity extends BaseActivity {
    private TopBarView mTopBar;
    private WebView webView;
    /**
     * Created together with the activity, so this one bridge object is the one registered with the
     * WebView in initView.
     */
    private JsBridge bjyScriptInterface = new JsBridge();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_webview);
        mTopBar = findViewById(R.id.topBarView);
        mTopBar.getCenterTextView().setText("添加课程");
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The page reaches this object as bjyScriptInterface, and only methods marked
        // @JavascriptInterface can be called from it. JavaScript was enabled above so the page can
        // make these calls.
        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same WebView, and returning true keeps the URL from
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Without a logged-in user there is no token for the URL. The login screen is opened with
        // isAgainLogin set to true, and the method returns before any page loads. This activity
        // itself stays open.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
            return;
        }
        // The URL is the host, a hash route, the add-course path with the token appended directly,
        // and an android flag. For example, HOST_NAME h, ADD_COURSE p and token t give
        // h/#/pt?android=true.
        webView.loadUrl(LiveRommConstant.HOST_NAME + "/#/" + LiveRommConstant.ADD_COURSE
                + AppUserInfoHelper.getInstance().getUserInfo().getUserToken() + "?android=true");
    }

    @Override
    protected void registerListener() {
        mTopBar.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Android calls these methods on a WebView background thread, not on the UI thread.
     */
    final class JsBridge {
        @JavascriptInterface
        public void iOSSendMessage(String msg) {
            showToastMsg(msg);
        }

        /**
         * 选好课程类型（1 直播，2 视频，3 音频）
         */
        @JavascriptInterface
        public void iOSCourseType(String courseType) {
            // The chosen type is passed on unchanged as the courseType string extra. finish then
            // closes this picker, so going back from step one does not return to it.
            Intent intent = new Intent(AddCourseActivity.this, AddCourseStep1Activity.class);
            intent.putExtra("courseType", courseType);
            startActivity(intent);
            finish();
        }
    }
}
