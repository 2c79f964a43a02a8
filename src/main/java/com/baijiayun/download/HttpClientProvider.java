/*
 * Lazily builds one shared OkHttpClient under the class lock and returns that same client on every
 * later call. Request logging runs at basic level only in the SDK's develop mode.
 */
package com.baijiayun.download;

import com.baijiahulian.common.networkv2.HttpLoggingInterceptor;
import com.baijiayun.BJYPlayerSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(null);
            if (BJYPlayerSDK.IS_DEVELOP_MODE) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            } else {
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            // Timeouts: 10 s to connect, 30 s per read, 10 s per write.
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

}
