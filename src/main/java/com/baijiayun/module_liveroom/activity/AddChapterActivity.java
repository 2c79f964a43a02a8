/*
 * Hosts a WebView page for adding or editing a course chapter. initView reads identifiers from the
 * intent, sends users without a login to the login route, and loads the chapter page built from
 * LiveRommConstant and the user token. The done button and the page script both go through
 * ChapterScriptInterface, and the page reports its save result to addOrEditCourseFinish.
 */
package com.baijiayun.module_liveroom.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.LiveRommConstant;
import com.baijiayun.module_liveroom.R;

public class AddChapterActivity extends BaseActivity {
    private WebView webView;
    private TopBarView mTopBar;
    private String courseId;
    private String courseType;
    private String title;
    private String setType;
    private String setId;
    private String parentId;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.liveroom_activity_webview);
        mTopBar = (TopBarView) findViewById(R.id.topBarView);
        webView = (WebView) findViewById(R.id.webview);
        // The second setScrollBarStyle call replaces the first, so the scroll bars end up
        // inside-overlay.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);
        // Zoom controls are turned on here and off again below, so zoom stays off.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        // bjyScriptInterface is already non-null here because field initializers run at
        // construction, before initView. Page script reaches its annotated methods under the name
        // bjyScriptInterface.
        webView.addJavascriptInterface(bjyScriptInterface,"bjyScriptInterface");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false); //false禁用缩放，true启用缩放
        // With no extras every field stays null. With extras, setId and parentId fall back to ""
        // when their keys are absent, while the others may still be null.
        if (getIntent().getExtras() != null) {
            courseId = getIntent().getExtras().getString("id");
            title = getIntent().getExtras().getString("title");
            courseType = getIntent().getExtras().getString("courseType");
            setType = getIntent().getExtras().getString("setType");
            setId = getIntent().getExtras().getString("setId", "");
            parentId = getIntent().getExtras().getString("parentId", "");
        }
        // Without a logged-in user, the login route opens with isAgainLogin set and this screen
        // closes. No page is loaded and the done button is never set up.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            ARouter.getInstance().
                    build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
            finish();
            return;
        }


        try {
            // Example: with token t, id 7, courseType 1, setType 2 and no setId or parentId
            // extras, the URL is HOST_NAME +
            // "/#/live-chapter/t?android=true&courseId=7&courseType=1&setType=2&setId=&parentId=".
            // Values are joined unencoded, and a null field is written as the text null.
            String url = LiveRommConstant.HOST_NAME +"/#/" + LiveRommConstant.LIVE_CHAPTER + AppUserInfoHelper.getInstance().getUserInfo().getUserToken()
                    + "?android=true&courseId=" + courseId + "&courseType=" + courseType + "&setType=" + setType + "&setId=" + setId + "&parentId=" + parentId;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here returns before the done button and the WebView clients are installed.
            return;
        }



        mTopBar.getRightTextView().setText("完成");

        mTopBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats null and "" alike. A missing parentId means a new
                // chapter, and any non-empty parentId means editing that chapter.
                if (TextUtils.isEmpty(parentId)) {
                    bjyScriptInterface.v_new_chapter();
                } else {
                    bjyScriptInterface.v_edit_chapter();
                }
            }
        });


        try {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The top bar title is set only at full load. Partial progress sets the
                    // activity's own title instead, so the top bar keeps its earlier text.
                    if (progress == 100) {
                        mTopBar.getCenterTextView().setText(title);
                    } else {
                        AddChapterActivity.this.setTitle("Loading...");

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书无效时中止加载
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


    }

    @Override
    protected void processLogic(Bundle bundle) {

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


    private ChapterScriptInterface bjyScriptInterface = new ChapterScriptInterface();

    final class ChapterScriptInterface {
        @JavascriptInterface
        public void v_edit_chapter() {
            // Script bridge calls arrive off the UI thread, so the call into the page's
            // v_edit_chapter function is posted to the UI thread before it touches the WebView.
            runOnUiThread(() -> webView.loadUrl("javascript:v_edit_chapter()"));
        }

        @JavascriptInterface
        public void v_new_chapter() {
            runOnUiThread(() -> webView.loadUrl("javascript:v_new_chapter()"));
        }

        @JavascriptInterface
        public void addOrEditCourseFinish(String code, String msg) {
            // "200".equals also handles a null code, which goes to the toast branch with msg.
            if ("200".equals(code)) {
                finish();
            } else {
                showToastMsg(msg);
            }
        }
    }
}
