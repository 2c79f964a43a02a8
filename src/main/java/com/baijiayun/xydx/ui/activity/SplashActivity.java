/*
 * Shows the splash screen, then opens MainActivity with any deep-link parameters from the
 * launching Uri. After two seconds the handler checks for a cached loading image on external
 * storage: if it exists, it is shown with a countdown and can be tapped to open a link or course;
 * if not, the app moves straight on. Meanwhile getLoadingPicture fetches the start-page settings
 * and hands the picture address to SplashHelper on a background thread. The isClick and isFinish
 * flags make the countdown ending and the skip tap start MainActivity once between them.
 */
package com.baijiayun.xydx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.StartPageBean;
import com.baijiayun.xydx.utils.SplashHelper;
import com.baijiayun.xydx.view.CountdownView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;

public class SplashActivity extends Activity {
    private CountdownView cdv;
    private ImageView mImgSplashPage;
    private String startPagePic;
    private boolean isClick;
    private boolean isFinish;
    private String id;
    private String subType;
    private String startLink;
    private int startPageType;
    private int courseId;
    private int type;


    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one sent, by runnable after the two-second delay.
            if (msg.what == 0) {
                if (checkExist()) {
                    setLoadingPage();
                } else {
                    actionH5();
                    toActivity();
                }
            }

        }
    };


    /**
     * Posting through a named runnable lets onDestroy remove the pending delay.
     */
    private Runnable runnable = () -> mHandler.sendEmptyMessage(0);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window being created.
        setTheme(R.style.AppWelcome);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mImgSplashPage = (ImageView) findViewById(R.id.img_splash_page);
        cdv = (CountdownView) findViewById(R.id.cdv);

        mHandler.postDelayed(runnable, 2000);
        getLoadingPicture();

        // When the countdown ends first, isFinish is set and MainActivity opens unless the skip
        // tap already opened it.
        cdv.setOnFinishAction(() -> {
            actionH5();
            isFinish = true;
            if (!isClick) {
                toActivity();
            }
        });
        // The reverse case: a tap sets isClick and navigates only if the countdown has not already
        // done so.
        cdv.setOnClickListener(v -> {
            actionH5();
            isClick = true;
            if (!isFinish) {
                toActivity();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setLoadingPage() {

        // Decodes the same file that checkExist looked for.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/xydx/loading.png");
        mImgSplashPage.setImageBitmap(bitmap);
        cdv.setVisibility(View.VISIBLE);
        cdv.start();
        // 0 不跳转 1 h5 其他 课程详情
        mImgSplashPage.setOnClickListener(v -> {
            switch (startPageType) {
                case 0:
                    break;
                case 1:
                    // A type 1 page with an empty link ignores the tap and waits for the countdown
                    // or skip button.
                    if (!TextUtils.isEmpty(startLink)) {
                        Intent linkIntent = new Intent(this, MainActivity.class);
                        Bundle linkBundle = new Bundle();
                        linkBundle.putString("url", startLink);
                        linkIntent.putExtras(linkBundle);
                        startActivity(linkIntent);
                        finish();
                    }
                    break;
                default:
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // The course id is sent as a string; if no start-page data arrived it is still
                    // 0.
                    bundle.putString("course_id", String.valueOf(courseId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
            }

        });

    }


    /**
     * Called before each navigation so type, id and subType reflect the current launching Uri;
     * without a Uri they keep their defaults.
     */
    private void actionH5() {
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                type = Integer.parseInt(data.getQueryParameter("type"));
            } catch (NumberFormatException e) {
                // keep the current type when the parameter is missing or not numeric
            }
            id = data.getQueryParameter("id");
            subType = data.getQueryParameter("subType");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delay and stops the countdown, so neither can start MainActivity
        // after this screen is gone.
        mHandler.removeCallbacks(runnable);
        cdv.clearAnimation();
        cdv.cancel();
        super.onDestroy();
    }


    /**
     * Without a deep link, type is 0 and id and subtype are null in the extras.
     */
    private void toActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        bundle.putString("subtype", subType);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    private boolean checkExist() {
        File file = new File(Environment.getExternalStorageDirectory() + "/xydx/", "loading.png");
        return file.exists();
    }


    private void getLoadingPicture() {
        Observable<HttpResult<StartPageBean>> startpage = HttpManager.newInstance()
                .getService(MainApiService.class)
                .getStartpage();
        // Failures are ignored; the splash still proceeds on the two-second timer.
        HttpManager.newInstance().commonRequest(startpage, new BaseObserver<HttpResult<StartPageBean>>() {
            @Override
            public void onSuccess(HttpResult<StartPageBean> data) {
                handleStartPage(data);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private void loadPicture() {
        SplashHelper.getPic(startPagePic);
    }

    public void handleStartPage(HttpResult<StartPageBean> data) {
        // Only a success status stores the settings used by the image tap; otherwise startPageType
        // stays 0 and a tap does nothing.
        if (data.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            startPagePic = data.getData().getStart_page();
            startPageType = data.getData().getType();
            startLink = data.getData().getLink();
            courseId = data.getData().getCourse_id();
            // The picture work runs on a new thread, keeping it off the main thread while the
            // splash timer runs.
            new Thread(() -> {
                loadPicture();
            }).start();
        }

    }

    private boolean checkPictures() {
        return false;
    }

}
