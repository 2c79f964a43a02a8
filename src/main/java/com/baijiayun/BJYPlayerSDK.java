/*
 * Holds process-wide static settings for a playback SDK and creates playback rooms. Builder
 * gathers options, and build() copies them into the static fields, sets BJLog.LOG_OPEN from the
 * develop-mode flag, initializes Utils and then initializes MMKV. setDevelopMode writes its static
 * right away, so it must be called before build() for the log switch to see it.
 */
package com.baijiayun;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.MockLiveRoom;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * BJYPlayer entry
 */
public class BJYPlayerSDK {

    @Deprecated
    public static String BASE_BETA_URL = "https://beta-api.baijiayun.com";

    @Deprecated
    public static String BASE_TEST_URL = "https://test-api.baijiayun.com";

    public static String BASE_URL = "https://api.baijiayun.com";

    /**
     * An empty string means no custom domain is set. Only build() changes it, and only with a
     * non-empty value.
     */
    public static String CUSTOM_DOMAIN = "";

    /**
     * Every build() overwrites this with the builder's value, which is true unless
     * setEncrypt(false) was called.
     */
    public static boolean IS_ENCRYPT = true;

    @Deprecated
    public static PBConstants.LPDeployType DEPLOY_TYPE = PBConstants.LPDeployType.Product;

    public static String AUDIO_ON_PICTURE = "http://live-cdn.baijiayun.com/web/playback/asset/classroom/mediaPanel/img/audioOn.png";

    public static boolean IS_DEVELOP_MODE = false;

    @Deprecated
    public static void setBaseUrl(String url) {
        // Changes only BASE_URL. CUSTOM_DOMAIN is left as it was.
        BASE_URL = url;
    }

    public static PBRoom newPlayBackRoom(Context context, long roomId, String token) {
        // Each overload builds a new MockLiveRoom on every call. Nothing is cached or reused.
        return new MockLiveRoom(context, roomId, token);
    }

    public static PBRoom newPlayBackRoom(Context context, long roomId, long sessionId, String token) {
        return new MockLiveRoom(context, roomId, sessionId, token);
    }

    public static PBRoom newPlayBackRoom(Context context, String roomId, String token) {
        return new MockLiveRoom(context, roomId, token);
    }

    public static class Builder {
        private Application application;
        private String customDomain = "";
        private boolean isEncrypt = true;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDevelopMode(boolean developMode) {
            // Takes effect at once, not at build(), unlike the other setters.
            BJYPlayerSDK.IS_DEVELOP_MODE = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        public void build() {
            Utils.init(application);
            BJLog.LOG_OPEN = IS_DEVELOP_MODE;

            // TextUtils.isEmpty is true for both null and "". So setCustomDomain(null) or
            // setCustomDomain("") keeps whatever domain an earlier build() stored.
            if (!TextUtils.isEmpty(customDomain)) {
                BJYPlayerSDK.CUSTOM_DOMAIN = customDomain;
            }
            // Written on every build(), so a second build() without setEncrypt resets this to
            // true.
            BJYPlayerSDK.IS_ENCRYPT = isEncrypt;

            // Runs last, after all the static fields above are set.
            MMKV.initialize(application);
        }
    }
}
