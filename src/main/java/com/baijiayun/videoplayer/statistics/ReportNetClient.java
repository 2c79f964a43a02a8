/*
 * Sends statistics URLs as asynchronous GET calls through one request manager, tagging each call
 * with this client so cancel() can drop all pending calls together.
 */
package com.baijiayun.videoplayer.statistics;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiayun.videoplayer.log.BJLog;

public class ReportNetClient {
    private BJNetRequestManager requestManager;

    public ReportNetClient() {
        BJNetworkClient client = new BJNetworkClient.Builder().setEnableLog(false).setUnCheckCertificate(false).build();
        requestManager = new BJNetRequestManager(client);
    }

    public void sendGet(String url, BJNetCallback cb) {
        if (TextUtils.isEmpty(url)) {
            BJLog.e("player statistics : ", "url is empty");
            return;
        }
        requestManager.newGetCall(url).executeAsync(this, cb);
    }

    public void cancel() {
        requestManager.cancelCalls(this);
        // The manager is nulled after cancelling, so sendGet must not be called once cancel() has
        // run.
        requestManager = null;
    }
}
