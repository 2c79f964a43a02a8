// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BJNetCall {
    private final OkHttpClient client;
    private final Request.Builder request;

    BJNetCall(OkHttpClient client, Request.Builder request) {
        this.client = client;
        this.request = request;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(client.newCall(request.tag(tag).build()).execute());
    }

    public void executeAsync(Object tag, final BJNetCallback callback) {
        client.newCall(request.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    callback.onResponse(new BJResponse(response));
                }
                response.close();
            }
        });
    }
}
