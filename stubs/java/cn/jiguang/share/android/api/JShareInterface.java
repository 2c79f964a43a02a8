// Stand-in for the Jiguang JShare SDK (cn.jiguang.sdk:jshare), which Maven Central does not serve.
// Signing in with QQ/WeChat needs their SDKs and servers, which the stand-in has not: authorize
// answers that it was not authorised. Removing an authorisation completes. A share goes to the
// platform's app with an ACTION_SEND intent when that app is installed, and fails when it is not.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class JShareInterface {

    public static final int ERROR_NOT_AUTHORIZED = 40001;
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isClientValid(String platName) {
        String pkg = clientPackage(platName);
        if (sContext == null || pkg == null) {
            return false;
        }
        try {
            sContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void authorize(String platName, AuthListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platName), Platform.ACTION_AUTHORIZING, ERROR_NOT_AUTHORIZED,
                    new Throwable(platName + " sign-in is not authorised"));
        }
    }

    public static void removeAuthorize(String platName, AuthListener listener) {
        if (listener != null) {
            listener.onComplete(new Platform(platName), Platform.ACTION_REMOVE_AUTHORIZING, null);
        }
    }

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platName);
        if (!isClientValid(platName)) {
            if (listener != null) {
                listener.onError(platform, Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                        new Throwable(platName + " client is not installed"));
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(clientPackage(platName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * Only these four names have a package in this stub; other names, such as the real SDK's
     * SinaWeibo, give null, so isClientValid is false and share fails with 40009.
     */
    private static String clientPackage(String platName) {
        if ("Wechat".equals(platName) || "WechatMoments".equals(platName)) {
            return "com.tencent.mm";
        }
        if ("QQ".equals(platName) || "QZone".equals(platName)) {
            return "com.tencent.mobileqq";
        }
        return null;
    }
}
