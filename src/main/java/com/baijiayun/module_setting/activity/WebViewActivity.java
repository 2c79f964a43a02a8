/*
 * Shows either a remote page or an inline HTML string in a WebView, chosen from the launching
 * intent. initView inflates the layout and sets up the WebView. registerListener sends the top
 * bar's back button to onBackPressed. processLogic reads the title, url and data extras. A back
 * press steps through the WebView's history before it leaves the activity.
 */
package com.baijiayun.module_setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_setting.R;

/**
 * 应用内网页：打开 extra "url" 的网页，或显示 extra "data" 的 HTML 内容；标题为 extra "title"。
 */
@Route(path = "/setting/webview_activity")
public class WebViewActivity extends BaseActivity {
    private TopBarView mTopBarView;
    private WebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity_webview);
        mTopBarView = getViewById(R.id.topBarView);
        mWebView = getViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void registerListener() {
        mTopBarView.getLeftImageButton().setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTopBarView.getCenterTextView().setText(title);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            // This branch runs when url is null or empty. The data extra is rendered as UTF-8 HTML
            // with a null base URL, so relative links in it have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
