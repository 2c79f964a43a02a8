/*
 * Shows the second course form page in a WebView and completes course creation. It receives the
 * AddCourse data, course type, course id and optional cover path from step one. The top bar's next
 * button disables itself and, when a cover path is present, uploads the cover through
 * OssServiceUtils on an IO thread. It then passes the data as JSON to the page's v_setValue. The
 * page reports the outcome through iOSFinish, which opens LiveRoomActivity on code 200 or shows
 * the message, and re-enables the button either way.
 */
package com.baijiayun.module_liveroom.activity;

import android.content.Intent;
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
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_common.common.oss.OssServiceUtils;
import com.baijiayun.module_liveroom.AddCourse;
import com.baijiayun.module_liveroom.R;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AddCourseStep2Activity extends BaseActivity {
    private WebView webView;
    private TopBarView mTopBarView;
    private JsBridge bjyScriptInterface = new JsBridge();
    /**
     * Course data built by step one. v_setValue adds the course type and uploaded cover before
     * sending it back to the page.
     */
    private AddCourse data;
    /**
     * Remote URL returned by the upload. It stays null when there was no cover path, and the cover
     * field in data is then left as received.
     */
    private String coverUrl;
    private String courseType;
    private String coverPath;
    private String courseid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_webview);
        webView = findViewById(R.id.webview);
        mTopBarView = findViewById(R.id.topBarView);

        mTopBarView.getRightTextView().setText("下一步");
        mTopBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot start another upload or submission. Only an
                // upload error or iOSFinish makes it clickable again.
                mTopBarView.getRightTextView().setClickable(false);
                // An empty coverPath, the default when step one sent no bitmap extra, skips the
                // upload.
                if (!TextUtils.isEmpty(coverPath)) {
                    uploadImg(new File(coverPath));
                } else {
                    bjyScriptInterface.v_setValue();
                }

            }
        });


        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();

        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");

        webView.getSettings().setJavaScriptEnabled(true);

        //缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        if (getIntent().getExtras() != null) {
            data = (AddCourse) getIntent().getExtras().getSerializable("info");
            courseType = getIntent().getExtras().getString("courseType");
            // The empty-string defaults give courseid and coverPath a value for the isEmpty checks
            // when the extras lack them.
            courseid = getIntent().getExtras().getString("courseid","");
            coverPath = getIntent().getExtras().getString("bitmap","");
        }


        if (AppUserInfoHelper.getInstance().getUserInfo() != null) {

            try {

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("https://admin.course-portal.example/#/");

                // Same URL shape as step one, with the live-step-twe path segment, the user token,
                // android=true and an optional id.
                stringBuilder.append("live-step-twe/")
                        .append(AppUserInfoHelper.getInstance().getUserInfo().getUserToken())
                        .append("?")
                        .append("android=true")
                        .append(!TextUtils.isEmpty(courseid) ? "&id=" + courseid : "");


                String url = stringBuilder.toString();

                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else {
            ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
            return;
        }


        try {
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {

                    if (progress == 100) {
                        setTitle("云课堂");
                    } else {
                        setTitle("Loading...");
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
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Reject pages whose certificate cannot be verified
                    handler.cancel();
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
        }

    }

    @Override
    protected void registerListener() {
        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void uploadImg(File photoFile) {
        if (photoFile == null) {
            Logger.e("photo file is null!");
            return;
        }
        showLoadV("上传中....");
        // syncPutImage returns the uploaded file's URL directly, so it is wrapped in fromCallable
        // and run on the IO scheduler. The URL is delivered on the main thread.
        Observable.fromCallable(() -> OssServiceUtils.getInstance(this).getOssService().syncPutImage(photoFile.getAbsolutePath()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base activity through addSubscribe.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(String fileUrl) {
                        onUploaded(fileUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error message is shown and the button is re-enabled so
                        // the user can retry.
                        closeLoadV();
                        showToastMsg(e.getMessage());
                        mTopBarView.getRightTextView().setClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        closeLoadV();
                    }

                    // Stores the URL before calling v_setValue, which reads coverUrl when building
                    // the JSON.
                    public void onUploaded(String fileUrl) {
                        closeLoadV();
                        coverUrl = fileUrl;
                        showToastMsg("上传成功");
                        bjyScriptInterface.v_setValue();
                    }
                })
        ;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    /**
     * The page calls these methods under the name bjyScriptInterface. v_setValue is also called
     * natively from the next button and after the upload.
     */
    final class JsBridge {

        @JavascriptInterface
        public void iOSSendMessage(String msg) {
            showToastMsg(msg);
        }


        @JavascriptInterface
        public void v_setValue() {

            // Serialises the whole AddCourse object with Gson, then posts the call to the UI
            // thread, where loadUrl runs. The JSON is placed inside single quotes in the call.
            data.setCourseType(courseType);
            if (!TextUtils.isEmpty(coverUrl)) {
                data.setCover(coverUrl);
            }
            String value = new Gson().toJson(data);

            runOnUiThread(() -> webView.loadUrl("javascript:v_setValue('" + value + "')"));
        }

        @JavascriptInterface
        public void iOSFinish(String code,String msg) {
            // Only the exact string 200 counts as success. Any other code shows msg and stays on
            // this page.
            if ("200".equals(code)) {
                Intent intent = new Intent(AddCourseStep2Activity.this, LiveRoomActivity.class);
                intent.putExtra("isSelf", "1");
                startActivity(intent);
            }else{
                showToastMsg(msg);

            }
            mTopBarView.getRightTextView().setClickable(true);
        }


    }
}
