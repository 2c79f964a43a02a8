/*
 * Shows a live-room web page in a WebView, either the signed-in user's own room or another user's
 * room. initView sets up the WebView, registers JsBridge under the name "bjyScriptInterface" and
 * picks the room uid: from the user info when the "isSelf" extra is "1", otherwise from the "id"
 * extra. It then loads a URL built from that uid and the user token. Links the page follows go
 * through openLink, which keeps https pages on the base host inside the view and hands every other
 * link to another app. The page calls back through JsBridge to show toasts and to open the fans
 * list, the course screens and the teacher application. onResume reloads the page each time the
 * screen comes back.
 */
package com.baijiayun.module_liveroom.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.R;

@Route(path = "/liveroom/others")
public class OthersLiveRoomActivity extends BaseActivity {

    /**
     * isLiveRoomUrl compares a link's host with the host of this base.
     */
    private static final String LIVE_ROOM_BASE = "https://admin.liveroom.example/";

    private WebView webView;
    private TopBarView mTopBar;
    /**
     * Created with the activity, so it already exists when initView registers it.
     */
    private JsBridge bjyScriptInterface = new JsBridge();
    /**
     * Replaced in initView by the "isSelf" extra; it is also put in the page URL and passed on to
     * CourseDetailsActivity.
     */
    private String isSelf = "1";
    /**
     * Goes into the page URL, and iOSAttentionOrFans parses it as an int.
     */
    private String uid = "";
    private String title = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_webview);
        mTopBar = findViewById(R.id.topBarView);
        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        // Page scripts reach the @JavascriptInterface methods of JsBridge through the global
        // object named "bjyScriptInterface".
        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");
        // This overrides the earlier setBuiltInZoomControls(true), so the page ends up with no
        // zoom.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        isSelf = getIntent().getStringExtra("isSelf");
        // "1" opens the user's own room. Any other value shows the room of the user given by the
        // "id" and "title" extras.
        if (isSelf.equals("1")) {
            mTopBar.getCenterTextView().setText("我的直播间");
            uid = AppUserInfoHelper.getInstance().getUserInfo().getUid();
        } else {
            uid = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            mTopBar.getCenterTextView().setText(title + "的直播间");
        }
        try {
            // The room route sits after '#'. For uid "42" and isSelf "0" the URL is LIVE_ROOM_BASE
            // + "#/live-room/42/<token>?android=true&isSelf=0".
            String url = LIVE_ROOM_BASE + "#/live-room/" + uid + "/" +AppUserInfoHelper.getInstance().getUserInfo().getUserToken()+"?android=true&isSelf="+isSelf;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here leaves the chrome client and the view client unset.
            return;
        }

        try {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // 加载完成前标题显示加载中
                    if (progress == 100) {
                        // This sets the activity title; the top bar text set above does not
                        // change.
                        setTitle("示例学堂");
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
                    openLink(OthersLiveRoomActivity.this, view, url);
                    // Because this returns true, the WebView never follows a link itself; openLink
                    // decides for each one.
                    return true;//返回true表示由应用处理该链接
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling stops the load on any certificate error instead of going on.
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
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /** A live-room page loads in the view (跳转链接); any other link is handed to the browser. */
    static void openLink(Activity activity, WebView view, String url) {
        if (isLiveRoomUrl(url)) {
            view.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // If no app can open the link, it is dropped after the stack trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for an https link whose host equals the base host, ignoring case. A null
     * URL, or one with no host, returns false.
     */
    private static boolean isLiveRoomUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(LIVE_ROOM_BASE).getHost();
        return "https".equalsIgnoreCase(scheme)
                && host != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * The page calls these methods from the WebView's bridge thread, not from the main thread.
     */
    final class JsBridge {
        /**
         * 显示网页传来的消息
         */
        @JavascriptInterface
        public void iOSSendMessage(String data) {
            showToastMsg(data);
        }

        /**
         * 打开关注或粉丝列表，data为列表类型
         */
        @JavascriptInterface
        public void iOSAttentionOrFans(String data) {
            // uid and data must both be decimal integers, or parseInt throws. data "1" opens the
            // follows list, and other numbers open the fans list.
            ARouter.getInstance().build("/userinfo/fansfollow")
                    .withInt("teacherid", Integer.parseInt(uid))
                    .withInt("type", Integer.parseInt(data))
                    .navigation();
        }

        /**
         * 添加课程
         */
        @JavascriptInterface
        public void iOSAddCourse(String data) {
            Intent intent = new Intent(OthersLiveRoomActivity.this, AddCourseActivity.class);
            startActivity(intent);
        }


        @JavascriptInterface
        public void iOSClickCourseItem(String data) {
            Intent intent = new Intent(OthersLiveRoomActivity.this, CourseDetailsActivity.class);
            // The course id stays the string the page sent, and this room's isSelf goes with it.
            intent.putExtra("courseId", data);
            intent.putExtra("isSelf", isSelf);
            startActivity(intent);
        }

        @JavascriptInterface
        public void iOSTeacherApply() {
            Intent intent = new Intent(OthersLiveRoomActivity.this, TeacherApplyActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void registerListener() {
        mTopBar.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Only the left button is handled; the other top bar actions do nothing.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs on every resume, including the first one after onCreate, so the page is
        // fresh after returning from the screens the bridge opens.
        webView.reload();
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {

    }
}
