/*
 * Shows a web page inside the app. The top bar's left button closes the screen, and the web view
 * loads the address from the starting intent once the views exist.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.xydx.R;

/**
 * 轮播图详情: the page a banner links to (extra "url"), opened from the home and learn tabs.
 */
public class BannerDetailActivity extends BaseActivity {
    private TopBarView mTopBarView;
    private WebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_banner_detail);
        mTopBarView = getViewById(R.id.top_bar_view);
        mWebView = getViewById(R.id.web_view);
        // Without a client of its own, the WebView would hand tapped links to an outside browser;
        // this keeps them in this view.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void registerListener() {
        mTopBarView.getLeftImageButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
