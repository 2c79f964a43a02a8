/*
 * Sends analytics maps as GET query strings to two endpoints, one built from the click base URLs
 * and one from the qs base URLs. The constructor picks the base-URL arrays from the LiveSDK custom
 * environment fields and indexes them by deploy type to fix the video-info and heartbeat URLs. It
 * also builds a network client with 30-second timeouts. Both report methods funnel into
 * sendGetRequest, which runs each call asynchronously under TAG. cancelRequests cancels everything
 * under that tag and drops the request manager, after which further sends return without doing
 * anything.
 */
package com.baijiayun.livecore.hubble;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.utils.LPSdkVersionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class HubbleHttpClient {
    private final static String TAG = HubbleHttpClient.class.getSimpleName();
    /**
     * The arrays are static, so each constructor call overwrites them for every instance; each
     * holds three base URLs, one per deploy-type index.
     */
    private static String[] clickServerUrls = new String[]{"https://test-click.live-vendor.example", "https://click.live-vendor.example", "https://click.live-vendor.example"};
    private static String[] qsServerUrls = new String[]{"http://test-qs.live-vendor.example", "http://qs.live-vendor.example", "http://qs.live-vendor.example"};

    private final String videoInfoUrl;
    private final String heartbeatUrl;
    private BJNetRequestManager requestManager;

    HubbleHttpClient() {
        if (LiveSDK.customEnvironmentSuffix.contains("://")) {
            clickServerUrls = new String[]{LiveSDK.customEnvironmentSuffix, LiveSDK.customEnvironmentSuffix, LiveSDK.customEnvironmentSuffix};
            qsServerUrls = clickServerUrls;
        } else if ("www".equals(LiveSDK.customAPIPrefix)) {
            clickServerUrls = new String[]{"https://test-click.".concat(LiveSDK.customEnvironmentSuffix), "https://click.".concat(LiveSDK.customEnvironmentSuffix), "https://click.".concat(LiveSDK.customEnvironmentSuffix)};
        } else {
            if (LiveSDK.customAPIPrefix.endsWith("www")) {
                String domain = LiveSDK.customAPIPrefix.substring(0, LiveSDK.customAPIPrefix.lastIndexOf("www"));
                clickServerUrls = new String[]{"https://".concat(domain).concat("click.").concat(LiveSDK.customEnvironmentSuffix), "https://".concat(domain).concat("click.").concat(LiveSDK.customEnvironmentSuffix), "https://".concat(domain).concat("click.").concat(LiveSDK.customEnvironmentSuffix)};
            } else {
                clickServerUrls = new String[]{"https://test-click.".concat(LiveSDK.customEnvironmentSuffix), "https://click.".concat(LiveSDK.customEnvironmentSuffix), "https://click.".concat(LiveSDK.customEnvironmentSuffix)};
            }
        }
        BJNetworkClient networkClient = new BJNetworkClient.Builder()
                .setEnableLog(LiveSDK.deployType != LPConstants.LPDeployType.Product)
                .setConnectTimeoutAtSeconds(30)
                .setReadTimeoutAtSeconds(30)
                .setWriteTimeoutAtSeconds(30)
                .setUnCheckCertificate(false)
                .build();
        // getType() indexes the three-element arrays, so it must return 0, 1 or 2.
        videoInfoUrl = clickServerUrls[LiveSDK.deployType.getType()] + "/video/info";
        heartbeatUrl = qsServerUrls[LiveSDK.deployType.getType()].concat("/heart");
        requestManager = new BJNetRequestManager(networkClient);
    }

    /**
     * Values go into the query string despite the parameter name; an empty url or a null or empty
     * map logs an error and returns without ever invoking the callback.
     */
    void sendGetRequest(String url, Map<String, Object> postParam, BJNetCallback netCallback) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "requestPost-> Error, url is null!");
            return;
        }
        if (postParam == null || postParam.size() == 0) {
            Log.e(TAG, "requestPost-> Error, postParam is empty!");
            return;
        }
        String newUrl = url.concat("?");
        Set<String> keys = postParam.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object params = postParam.get(key);
            // Null values are skipped entirely, while other values are stringified and
            // percent-encoded, so {a=1, b="x y"} yields url?a=1&b=x%20y, in HashMap iteration
            // order.
            if (params != null) {
                String param = Uri.encode(String.valueOf(params));
                newUrl = newUrl.concat(key).concat("=").concat(param).concat("&");
            }
        }
        // Drops the final character: the trailing & after the last pair, or the lone ? when every
        // value was null, leaving the bare url.
        newUrl = newUrl.substring(0, newUrl.length() - 1);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", LPSdkVersionUtils.getSdkVersion());
        // Null only after cancelRequests, so later reports are dropped silently.
        if (null == requestManager) {
            return;
        }
        BJNetCall call = requestManager.newGetCall(newUrl, headers);
        final BJNetCallback callback;
        // With no caller callback, failures are printed and responses ignored.
        if (netCallback == null) {
            callback = new BJNetCallback() {
                @Override
                public void onFailure(HttpException exception) {
                    exception.printStackTrace();
                }

                @Override
                public void onResponse(BJResponse response) {

                }
            };
        } else {
            callback = netCallback;
        }

        call.executeAsync(TAG, callback);
    }

    void reportVideoInfo(Map<String, Object> payload, BJNetCallback callback) {
        sendGetRequest(videoInfoUrl, payload, callback);
    }

    void reportHeartbeat(Map<String, Object> payload, BJNetCallback callback) {
        sendGetRequest(heartbeatUrl, payload, callback);
    }

    /**
     * Cancels pending calls by their shared tag and drops the manager for good, so this instance
     * sends nothing afterward.
     */
    void cancelRequests() {
        if (null != requestManager) {
            requestManager.cancelCalls(TAG);
        }
        requestManager = null;
    }
}
