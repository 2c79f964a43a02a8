/*
 * Wraps JShare's static calls behind one shared instance. Sign-in turns JShare's three
 * authorisation callbacks into a single JShareLoginCall answer: either success with the
 * AccessTokenInfo, or failure with null and a short reason. Sharing builds webpage parameters from
 * a ShareInfo, shows a two-item chooser, and passes the chosen platform and a ShareListener to
 * JShare; the listener then reports the outcome to the screen as a toast.
 */
package com.baijiayun.basic.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.config.ShapeTypeConfig;
import com.baijiayun.basic.interfaces.JShareLoginCall;
import com.baijiayun.basic.mvp.BaseView;

import java.util.HashMap;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;

/**
 * The app's way to JShare: QQ/WeChat sign-in, removing those authorisations, and sharing a page.
 */
public class JPushHelper {

    /**
     * Created eagerly with the class; the instance holds no state.
     */
    private static final JPushHelper INSTANCE = new JPushHelper();

    public static JPushHelper getInstance() {
        return INSTANCE;
    }

    /** Signs in with the platform (ShapeTypeConfig.QQ or WX) and hands its token, or why it failed, to the call. */
    public void loginByJShare(String platName, final JShareLoginCall call) {
        JShareInterface.authorize(platName, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                // A completed authorisation counts as a success only when its data is an
                // AccessTokenInfo; any other response is answered as a failure that names the
                // platform.
                if (data instanceof AccessTokenInfo) {
                    call.getJShareLogin((AccessTokenInfo) data, true, "");
                } else {
                    call.getJShareLogin(null, false, "no token from " + platform.getName());
                }
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                // The reason joins the platform's error code and the exception's message.
                call.getJShareLogin(null, false, errorCode + ": " + error.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                call.getJShareLogin(null, false, "cancelled");
            }
        });
    }

    public void deleteAuthorize(String platName, AuthListener listener) {
        JShareInterface.removeAuthorize(platName, listener);
    }

    /** Lets the user pick WeChat or QQ and shares the page there. */
    public void openShare(Activity activity, ShareInfo info, final ShareListener listener) {
        final ShareParams params = new ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(info.getTitle());
        params.setText(info.getContent());
        params.setUrl(info.getAddress());
        params.setImageUrl(info.getImg());
        // The order matches the labels given to setItems, so which 0 picks WeChat and 1 picks QQ;
        // change both arrays together.
        final String[] platforms = {ShapeTypeConfig.WX, ShapeTypeConfig.QQ};
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"微信", "QQ"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog only forwards the pick, and the params built before it are
                        // shared by whichever item is tapped.
                        JShareInterface.share(platforms[which], params, listener);
                    }
                })
                .show();
    }

    /** Tells the screen how a share ended. */
    public static class ShareListener implements PlatActionListener {

        private final BaseView view;

        public ShareListener(BaseView view) {
            this.view = view;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // Each outcome shows one fixed toast, and the platform and error details are not shown
            // to the user.
            view.showToastMsg("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            view.showToastMsg("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            view.showToastMsg("分享取消");
        }
    }
}
