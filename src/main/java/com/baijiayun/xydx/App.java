package com.baijiayun.xydx;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.jiguang.share.android.api.JShareInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.logger.log.FormatLogger;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.xydx.utils.UILKit;
import com.lzy.ninegrid.NineGridView;

/**
 * The app: sets up the context, the log, the HTTP client (its base URL is the base_url setting),
 * the logged-in user, the router, sharing, the video SDK with its download folder and the image
 * loader that shows the circle's post pictures before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        Logger.init(new FormatLogger("xydx"));
        HttpManager.newInstance().init(new HttpConfig.HttpConfigBuilder()
                .setBaseUrl(getString(R.string.base_url))
                .setConnectTimeout(15)
                .build());
        AppUserInfoHelper.init();
        ARouter.init(this);
        JShareInterface.init(this);
        BjyVideoDownloadManager.init(this, getFilesDir().getAbsolutePath() + "/bjy_video/");
        UILKit.init(this);
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                UILKit.getLoader().displayImage(url, imageView, UILKit.getPicOptions());
            }

            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
    }
}
