/*
 * Shows one course's detail page in a WebView and lets the page's script call native actions
 * through a bridge object registered as bjyScriptInterface. initView reads courseId, teacherId and
 * isSelf from the launching Intent. If no user info exists it sends the user to login; otherwise
 * it loads the page with the user's token in the URL. The bridge's token requests and the share
 * request register their RxJava disposables through addSubscribe into one CompositeDisposable,
 * which onDestroy disposes. For a user viewing their own course, a popup menu on the top bar's
 * right view offers edit, delete after a confirm dialog, push and share.
 */
package com.baijiayun.module_liveroom.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.api.CommonHttpService;
import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.api.HttpApiService;
import com.baijiayun.module_liveroom.bean.AudioDataBean;
import com.baijiayun.module_liveroom.bean.GetToken;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @描述: 课程详情
 */
public class CourseDetailsActivity extends BaseActivity implements BaseView {


    private TopBarView mTopBar;
    private WebView webView;
    /**
     * Created with the activity so it already exists when initView registers it on the WebView.
     */
    private BjyScriptInterface bjyScriptInterface = new BjyScriptInterface();
    /**
     * courseId comes from the Intent and is reused by the page URL, the menu actions, sharing,
     * deletion and the audio player bundle.
     */
    private String courseId,teacherId;
    private String isSelf; //是否自己访问
    /**
     * Stays null until the first request subscribes through addSubscribe, which creates it on
     * demand.
     */
    private CompositeDisposable mCompositeSubscription;
    /**
     * Non-null only for a user's own course (see initView); the right-view click handler returns
     * early while it is null.
     */
    private PopupMenu popupMenu;


    @Override
    protected void initView(Bundle savedInstanceState) {

        this.setContentView(R.layout.liveroom_activity_webview);
        mTopBar = (TopBarView) findViewById(R.id.topBarView);
        mTopBar.getCenterTextView().setText("课程详情");
        webView = (WebView) findViewById(R.id.webview);
        // The next call replaces this style, so the scrollbars end up inside-overlay.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        // Script on the page reaches the annotated methods of BjyScriptInterface through the
        // global name bjyScriptInterface, so this name must match what the page calls.
        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");
        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // These calls run after the earlier setBuiltInZoomControls(true), so zoom ends up turned
        // off.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        courseId = getIntent().getStringExtra("courseId");
        teacherId = getIntent().getStringExtra("teacherId");
        isSelf = getIntent().getStringExtra("isSelf");
        //如果是自己上传的课程
        if ("1".equals(isSelf) && !"0".equals(teacherId)) {
            // Reached only when isSelf is "1" and teacherId is anything other than "0". A missing
            // teacherId (null) also passes: isSelf "1" with teacherId null gives a menu, while
            // teacherId "0" gives none.
            popupMenu=new PopupMenu(this ,mTopBar.getRightTextView());
            getMenuInflater().inflate(R.menu.menu_coursedetail,popupMenu.getMenu());
            mTopBar.getRightTextView().setBackgroundResource(R.drawable.more);
        }

        // With no user info, the login screen opens with isAgainLogin set and initView returns
        // before the WebView clients are installed. Nothing here finishes the activity, so it
        // stays open behind the login screen.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            ARouter.getInstance().build("/login/LoginActivity")
                    .withBoolean("isAgainLogin", true)
                    .navigation();
            return;
        }else {
            try {
                // The user token becomes a path segment after courseId, and isSelf is appended as
                // given, so a missing isSelf extra is concatenated as the text "null".
                String url = "https://admin.liveroom.example/#/live-details/" + courseId + "/"+AppUserInfoHelper.getInstance().getUserInfo().getUserToken()+ "?android=true&isSelf="+isSelf;
                //加载需要显示的网页
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        //加载进度回调
        try {
            // While progress is below 100 the activity title reads Loading...; nothing here
            // changes it once the page completes.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress != 100) {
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
                    // Every navigation goes to OthersLiveRoomActivity.openLink. Returning true
                    // stops the WebView from loading the URL itself, so openLink alone decides
                    // where the link opens.
                    OthersLiveRoomActivity.openLink(CourseDetailsActivity.this, view, url);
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

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    final class BjyScriptInterface {
        /**
         * The WebView calls these annotated methods from its own bridge thread, not from the main
         * thread.
         */
        @JavascriptInterface
        public void iOSSendMessage(String msg){ // 处理js调用native（方法名与js约定）
            showToastMsg(msg);
        }
        //获取令牌后进入直播或回放
        @JavascriptInterface
        public void liveAction(String type, String courseid){
            // Requests a token for the page-supplied course id in the "teacher" role; the
            // subscription is registered so onDestroy can dispose it.
            HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).getToken(courseid, "teacher"),
                    new BJYNetObserver<HttpResult<GetToken>>() {
                        @Override
                        public void onPreRequest() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscribe(d);
                        }

                        @Override
                        public void onSuccess(HttpResult<GetToken> tokenHttpResult) {
                            handleLiveTokenResult(tokenHttpResult);
                        }

                        public void handleLiveTokenResult(HttpResult<GetToken> result) {
                            // Only a SUCCESS_CLIENT status continues. Any other status ends here
                            // with no message, because only onFail shows a toast.
                            if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                                GetToken getToken = result.getData();
                                // Type 1 starts VideoProxyActivity as a live session with the
                                // teacher's name, avatar and code. Type 4 routes to the playback
                                // proxy. Any other type opens nothing.
                                if (getToken.getType() == 1){
                                    Intent intent = new Intent(CourseDetailsActivity.this, VideoProxyActivity.class);
                                    intent.putExtra("name", getToken.getName());
                                    intent.putExtra("avatar", getToken.getAvatar());
                                    intent.putExtra("code", getToken.getTeacher_code());
                                    intent.putExtra("type", "live");
                                    startActivity(intent);
                                } else if (getToken.getType() == 4) {
                                    Bundle bds = new Bundle();
                                    // Concatenating with an empty string turns the id into text; a
                                    // null id becomes "null".
                                    bds.putString("pb_room_id", "" + getToken.getVideo_id());
                                    bds.putString("pb_room_token", getToken.getToken());
                                    bds.putString("pb_room_session_id", "-1");
                                    bds.putInt("pb_room_deploy", 2);
                                    bds.putString("type", "backplay");
                                    ARouter.getInstance().build("/sdk_bjy/proxy")
                                            .with(bds)
                                            .navigation();
                                }
                            }

                        }

                        @Override
                        public void onFail(ApiException e) {
                            // Failed requests show the exception message as a toast.
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @JavascriptInterface
        public void playVideoAction(String audioData){
            // audioData must be JSON matching AudioDataBean: its video_id selects the token and
            // its course_type selects the player below.
            AudioDataBean bean=new Gson().fromJson(audioData,AudioDataBean.class);
            // The role is "teacher" when this screen was opened with isSelf "1", and "user"
            // otherwise.
            HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).getToken(bean.getVideo_id(), "1".equals(isSelf) ?"teacher":"user"),
                    new BJYNetObserver<HttpResult<GetToken>>() {
                        @Override
                        public void onPreRequest() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addSubscribe(d);
                        }

                        @Override
                        public void onSuccess(HttpResult<GetToken> tokenHttpResult) {
                            handlePlayTokenResult(tokenHttpResult);
                        }

                        public void handlePlayTokenResult(HttpResult<GetToken> result) {
                            if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                                // Course type "3" opens the audio route, combining the cover and
                                // collect flag from the page's JSON with the token, title and
                                // video id from the response. Type "2" opens the video proxy.
                                // Other types open nothing.
                                if ("3".equals(bean.getCourse_type())) {
                                    GetToken getToken = result.getData();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("videoId",getToken.getVideo_id());
                                    bundle.putString("title",getToken.getTitle());
                                    bundle.putString("token",getToken.getToken());
                                    bundle.putString("courseId",courseId);
                                    bundle.putString("cover",bean.getCover());
                                    // is_collect must be a decimal integer string, e.g. "1"
                                    // becomes 1; non-numeric text makes parseInt throw inside this
                                    // callback.
                                    bundle.putInt("iscollect",Integer.parseInt(bean.getIs_collect()));
                                    ARouter.getInstance().build("/bigshot/audio").with(bundle).navigation();
                                }else if ("2".equals(bean.getCourse_type())){
                                    GetToken getToken = result.getData();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("token",getToken.getToken());
                                    bundle.putString("bjyId","YOUR_BJY_ID");
                                    bundle.putString("isOnLine","1");
                                    bundle.putString("type","video");
                                    // The response's video id is parsed as a long, e.g. "1001"
                                    // becomes 1001L; a non-numeric or null id throws here.
                                    bundle.putLong("videoId",Long.parseLong(getToken.getVideo_id()));

                                    ARouter.getInstance().build("/sdk_bjy/proxy")
                                            .with(bundle)
                                            .navigation();
                                }
                            }

                        }

                        @Override
                        public void onFail(ApiException e) {
                            showToastMsg(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @JavascriptInterface
        public void addOrEditCourseAction(String courseId, String title, String courseType, String setType){
            // Opens AddChapterActivity with the course id under the key "id", plus title,
            // courseType and setType.
            Intent intent =new Intent(CourseDetailsActivity.this,AddChapterActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",courseId);
            bundle.putString("title",title);
            bundle.putString("courseType",courseType);
            bundle.putString("setType",setType);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void addOrEditCourseAction(String courseId, String title, String courseType, String setType,String setId,String parentId){
            // Same as the four-argument form, and also passes setId and parentId in the extras.
            Intent intent =new Intent(CourseDetailsActivity.this,AddChapterActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",courseId);
            bundle.putString("title",title);
            bundle.putString("courseType",courseType);
            bundle.putString("setType",setType);
            bundle.putString("setId",setId);
            bundle.putString("parentId",parentId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the page every time the activity resumes, so changes made in screens opened from
        // here show when the user returns.
        webView.reload();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        // Only the left button is handled; it behaves like the system back action.
        mTopBar.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    CourseDetailsActivity.this.onBackPressed();
                }
            }
        });
        // The right view is clickable even when there is no menu; the null check makes that click
        // do nothing.
        mTopBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupMenu == null) {
                    return;
                }
                // A new listener is set on every click, replacing the previous one.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int idItem = menuItem.getItemId();
                        if (idItem == R.id.edit) {//编辑
                            // The edit screen gets the id under the lowercase key "courseid",
                            // unlike the "courseId" key this activity reads.
                            Intent intent = new Intent(CourseDetailsActivity.this,AddCourseStep1Activity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("courseid",courseId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if (idItem == R.id.delete) {
                            //删除
                            showNormalDialog();
                        }else if (idItem == R.id.push) {
                            //推送
                            Intent intentPush = new Intent(CourseDetailsActivity.this,PushCourseActivity.class);
                            intentPush.putExtra("courseid",courseId);
                            startActivity(intentPush);
                        }else if (idItem == R.id.share) {
                            getShareInfo();
                        }
                        // The menu is dismissed whatever the item was, and false reports the click
                        // as not consumed.
                        popupMenu.dismiss();//隐藏菜单
                        return false;
                    }
                });
                popupMenu.show();//显示菜单条目
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource is also inflated into the options menu; onOptionsItemSelected
        // handles no item here and defers to the base class.
        getMenuInflater().inflate(R.menu.menu_coursedetail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 删除课程
     * @param id  课程id
     */
    private void deleteCourse(String id) {
        Observable observable = HttpManager.newInstance().getService(HttpApiService.class)
                .deleteCourse(id);
        HttpManager.newInstance().commonRequest(observable,
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onPreRequest() {
                    }

                    // This subscription is not added to mCompositeSubscription, so onDestroy does
                    // not dispose a pending delete.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleDeleteResult(result);
                    }

                    public void handleDeleteResult(HttpResult result) {
                        // On success it shows the server message and closes the screen. A
                        // non-success status or a failure leaves the screen open without feedback.
                        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            showToastMsg(result.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only the positive button deletes, and it passes the current courseId. Both buttons dismiss
     * the dialog.
     */
    private void showNormalDialog(){
        final android.support.v7.app.AlertDialog.Builder normalDialog =
                new android.support.v7.app.AlertDialog.Builder(CourseDetailsActivity.this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确定要删除当前课程吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCourse(courseId);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    private void getShareInfo() {
        // courseId must parse as an int before the request is built, e.g. "42" gives 42; null or
        // non-numeric text throws here, on the click's thread.
        Observable<HttpResult<ShareInfo>> observable = HttpManager.newInstance().getService(CommonHttpService.class)
                .getShareInfo(1, Integer.parseInt(courseId));

        HttpManager.newInstance().commonRequest(observable, new BaseObserver<HttpResult<ShareInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(HttpResult<ShareInfo> httpResult) {
                handleShareInfoResult(httpResult);
            }

            public void handleShareInfoResult(HttpResult<ShareInfo> result) {
                // Only a success status reaches doShare, and doShare itself returns when the data
                // is null.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    doShare(result.getData());
                }
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void doShare(ShareInfo shareInfo) {
        if (shareInfo == null) return;
        // Appends the course query to the server's address, e.g. address A with courseId "42"
        // becomes A?type=1&id=42.
        shareInfo.setAddress(shareInfo.getAddress() + "?type=1&id=" + courseId);
        JPushHelper.getInstance().openShare(this, shareInfo, new JPushHelper.ShareListener(this));
    }

    @Override
    public void addSubscribe(Disposable sub) {
        // Created on first use, so activities that never subscribe never allocate it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(sub);
    }

    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            // Once disposed, the composite stays disposed, and RxJava disposes anything added to
            // it later at once. Requests that subscribe after onDestroy are therefore cancelled
            // immediately.
            mCompositeSubscription.dispose();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }
}
