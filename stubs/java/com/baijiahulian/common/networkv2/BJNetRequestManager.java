// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

public class BJNetRequestManager {
    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    public BJNetCall newGetCall(String url) {
        return new BJNetCall(client.okHttpClient, new Request.Builder().url(url).get());
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).post(body.requestBody);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return new BJNetCall(client.okHttpClient, builder);
    }

    /**
     * The caller writes the body to the file itself.
     */
    public BJNetCall newDownloadCall(String url, File saveTo, BJProgressCallback callback) {
        return newGetCall(url);
    }

    /**
     * Cancels the calls made with this tag.
     */
    public void cancelCalls(Object tag) {
        for (okhttp3.Call call : client.okHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (okhttp3.Call call : client.okHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
