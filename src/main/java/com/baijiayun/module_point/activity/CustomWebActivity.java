/*
 * Shows one points-shop product page in a WebView and lets the user exchange points for that
 * product. initView reads the product id and the address flag from the intent, then either sends a
 * user with no session to the login route or loads the product page with the id and the user's
 * token as path segments. Tapping the exchange button opens a confirm dialog. When the product
 * needs an address, the dialog starts the address picker, and onActivityResult sends the chosen
 * address to doExchange. Otherwise doExchange is called at once with an empty address, and the
 * server's reply becomes a toast.
 */
package com.baijiayun.module_point.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.bean.Exchange;

import io.reactivex.disposables.Disposable;

@Route(path = "/point/goods_details")
public class CustomWebActivity extends BaseActivity{
    /**
     * Request code for the address picker; onActivityResult acts only on results that carry this
     * code.
     */
    private final static int REQ_SELECT_ADDRESS = 0x30;
    private WebView webView;
    /**
     * Product id from the "id" extra, used both in the page URL and in the exchange request.
     */
    private String id;
    /**
     * Defaults to true when the extra is absent, so callers that pass only "id" (such as the shop
     * list's item click) get the address-picker path.
     */
    private boolean isAddress;
    private TopBarView mTopBar;
    private TextView tvChange;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.point_activity_webview);
        webView = findViewById(R.id.webview);
        mTopBar = findViewById(R.id.topBarView);
        mTopBar.getCenterTextView().setText("商品详情");
        tvChange = findViewById(R.id.tv_exchange);
        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置文件访问权限
        webView.getSettings().setAllowFileAccess(true);
        // 设置启用或禁用缩放页面的功能
        webView.getSettings().setBuiltInZoomControls(true);
        // 设置默认文本编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否允许 JavaScript 运行在新的窗口（Dialog或者popup）中
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        // 设置支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置启用或禁用缩放页面的功能
        webView.getSettings().setBuiltInZoomControls(false);
        // 设置是否支持缩放
        webView.getSettings().setSupportZoom(false);//不支持缩放
        id = getIntent().getStringExtra("id");
        isAddress = getIntent().getBooleanExtra("isAddress", true);
        // With no logged-in user the WebView gets no URL and no clients, and this activity stays
        // open beneath the login screen.
        if (AppUserInfoHelper.getInstance().getUserInfo()==null) {
            ARouter.getInstance().build("/login/LoginActivity")
                    .withBoolean("isAgainLogin",true)
                    .navigation();
        }else {
            try {
                // The id and token are joined by plain string concatenation, so a missing "id"
                // extra puts the text "null" into the path.
                webView.loadUrl("https://shop.example/#/goods-details/"+id+"/"+AppUserInfoHelper.getInstance().getUserInfo().getUserToken());
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves both clients unset, so the page runs without the title
                // updates or in-view link handling.
                return;
            }
            // 设置WebChromeClient
            try {
                // The clients are attached after loadUrl; progress callbacks set the activity
                // title to the loading text until progress reaches 100.
                webView.setWebChromeClient(new WebChromeClient() {

                    public void onProgressChanged(WebView view, int progress) {
                        // 根据加载进度设置标题
                        if (progress == 100) {
                            CustomWebActivity.this.setTitle("示例书院");
                        } else {
                            CustomWebActivity.this.setTitle("Loading...");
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
                        // Loading the link into the same view and returning true keeps navigation
                        // inside this activity instead of handing the link to a browser.
                        view.loadUrl(url);
                        return true;//必须为true，否则打开新页面需要调用浏览器
                    }

                    @Override
                    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                        return super.shouldOverrideKeyEvent(webView, keyEvent);
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Cancelling stops any load that hits a certificate error, so such a page
                        // simply does not appear.
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                    }

                    @Override
                    public void onLoadResource(WebView webView, String url) {
                        super.onLoadResource(webView, url);
                    }

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void registerListener() {
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The exchange button only opens the confirm dialog; the request itself starts from the
        // dialog or from onActivityResult.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                // An address is needed only on the picker path, and a null extra means no exchange
                // is sent.
                String address = data.getStringExtra("address");
                if (address != null) {
                    doExchange(address);
                }
            }
        }
    }

    private void doExchange(String address) {
        // Sends the product id with the address, which is an empty string for products that need
        // no address.
        HttpManager.newInstance()
                .commonRequest(HttpManager.newInstance().getService(HttpApiService.class)
                        .doExchange(id, address), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The observer yields an untyped Object, so it is cast to the exchange
                        // result before its status is checked.
                        handleExchangeResult((HttpResult<Exchange>) o);
                    }

                    private void handleExchangeResult(HttpResult<Exchange> result) {
                        // Only the SUCCESS_CLIENT status shows the fixed success text; any other
                        // status shows the server's own message.
                        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            showToastMsg("兑换成功");
                        } else {
                            showToastMsg(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Network or API failures surface only as a toast of the exception
                        // message.
                        showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showConfirmDialog() {
        CommonMDDialog dialog = new CommonMDDialog(this);
        dialog.setContentTxt("您确定要兑换商品吗?");
        dialog.setNegativeTxt("取消");
        dialog.setOnNegativeClickListener(new CommonMDDialog.OnNegativeClickListener() {
            @Override
            public void negativeClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
            @Override
            public void positiveClick() {
                // With an address, the request waits for the picker result; without one, the
                // exchange is sent straight away.
                if (isAddress) {
                    Intent intent = new Intent(CustomWebActivity.this, SelectAddressActivity.class);
                    startActivityForResult(intent, REQ_SELECT_ADDRESS);
                } else {
                    doExchange("");
                }
            }
        });
        dialog.setPositiveTxt("确定");
        dialog.show();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
