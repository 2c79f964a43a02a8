/*
 * Shows a live-room page in a WebView, either the signed-in user's own room or another user's room
 * chosen by Intent extras. initView picks the room's user id and top-bar title from the isSelf
 * extra, then loads the page with the user's token; onResume reloads it each time the screen
 * returns. The page drives native navigation through the bridge object registered as
 * bjyScriptInterface: fans/follow lists, course creation, teacher application and course details.
 * Course details need two calls in order: iOSClickCourseItem records the course id, then
 * GetEditPermissions opens it.
 */
package com.baijiayun.module_liveroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.R;

/**
 * @描述:直播间
 */

@Route(path = "/liveroom/main")
public class LiveRoomActivity extends BaseActivity {


    private TopBarView mTopBar;
    private WebView webView;
    private BjyScriptInterface bjyScriptInterface = new BjyScriptInterface();
    /**
     * The "1" default is overwritten in initView by the Intent extra, and becomes null if the
     * extra is absent.
     */
    private String isSelf = "1"; //是否自己访问
    /**
     * uid must be a decimal integer for iOSAttentionOrFans. courseId is set only by
     * iOSClickCourseItem and stays null until then.
     */
    private String uid = "",courseId;
    private String title = "";

    @Override
    protected void initView(Bundle savedInstanceState) {

        this.setContentView(R.layout.liveroom_activity_webview);
        mTopBar = (TopBarView) findViewById(R.id.topBarView);
        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);  // 设置JS有效
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // The caller must supply isSelf; a missing extra leaves null here, and the equals call
        // below throws.
        isSelf = getIntent().getStringExtra("isSelf");

        // The own room uses the current user's uid and needs user info to exist. Another room
        // takes uid from the "id" extra and builds its title from the "title" extra, e.g. "T"
        // gives "T的直播间", while a missing title gives "null的直播间".
        if (isSelf.equals("1")){
            mTopBar.getCenterTextView().setText("我的直播间");
            uid = AppUserInfoHelper.getInstance().getUserInfo().getUid();
        } else {
            uid = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            mTopBar.getCenterTextView().setText(title + "的直播间");
        }
        //加载需要显示的网页
        try {
            // User info must be non-null here too; unlike the course screen, this one has no login
            // redirect.
            String url= "https://admin.liveroom.example/#/live-room/"+uid+"/"+AppUserInfoHelper.getInstance().getUserInfo().getUserToken()+"?android=true&isSelf="+isSelf;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //加载进度回调
        try {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress 100 sets the final title; any lower value shows Loading....
                    if (newProgress == 100) {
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

        //覆盖WebView
        try {
            webView.setWebViewClient(new WebViewClient() {

                //直播间页面的链接在当前webview里跳转，其他链接交给浏览器
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // As in the course screen, openLink decides every navigation, and returning
                    // true keeps the WebView from loading the URL itself.
                    OthersLiveRoomActivity.openLink(LiveRoomActivity.this, view, url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }


                //处理https证书错误
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();  //证书无效时不再继续加载
                }

                //网页加载完调用这个方法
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
    protected void onResume() {
        super.onResume();
        // Re-fetches the page on every resume, so rooms and courses changed in screens opened from
        // here are up to date when the user returns.
        webView.reload();

    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        mTopBar.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    LiveRoomActivity.this.onBackPressed();
                }
            }
        });
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    final class BjyScriptInterface {
        @JavascriptInterface
        public void iOSSendMessage(String msg){ // 处理js调用native（方法名与js约定）
            showToastMsg(msg);
        }

        //直播页面调到关注粉丝页面
        @JavascriptInterface
        public void iOSAttentionOrFans(String type){
            // Both uid and type are parsed as ints, e.g. uid "12" and type "1" give teacherid 12
            // and type 1; non-numeric text throws here.
            ARouter.getInstance().build("/userinfo/fansfollow")
                    .withInt("teacherid", Integer.parseInt(uid))
                    .withInt("type", Integer.parseInt(type))
                    .navigation();
        }
        //直播页面调到添加课程页面
        @JavascriptInterface
        public void iOSAddCourse(String msg){
            Intent intent =new Intent(LiveRoomActivity.this,AddCourseActivity.class);

            startActivity(intent);
        }
        //记录点击的课程id
        @JavascriptInterface
        public void iOSClickCourseItem(String cid){
            // Stores the id for the next GetEditPermissions call; no other method sets it.
            courseId = cid;
        }
        @JavascriptInterface
        public void GetEditPermissions(String teacherId){
            // Forwards the last clicked course id (null if none was clicked yet), the
            // page-supplied teacherId and this screen's isSelf. CourseDetailsActivity uses isSelf
            // and teacherId to decide whether to show its edit menu.
            Intent intent =new Intent(LiveRoomActivity.this,CourseDetailsActivity.class);
            intent.putExtra("courseId",courseId);
            intent.putExtra("teacherId",teacherId);
            intent.putExtra("isSelf",isSelf);
            startActivity(intent);
        }
        @JavascriptInterface
        public void iOSTeacherApply(){
            Intent intent =new Intent(LiveRoomActivity.this,TeacherApplyActivity.class);
            startActivity(intent);
        }
    }
}
