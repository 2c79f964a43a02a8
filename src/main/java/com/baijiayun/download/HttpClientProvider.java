package com.baijiayun.download;

import com.baijiahulian.common.networkv2.HttpLoggingInterceptor;
import com.baijiayun.BJYPlayerSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

public class HttpClientProvider {

    private static x client;

    public static synchronized x getClient() {
        if (client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(null);
            if (BJYPlayerSDK.IS_DEVELOP_MODE) {
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            } else {
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            client = new x.a()
                    .a(interceptor)
                    .a(10000, TimeUnit.MILLISECONDS)
                    .b(30000, TimeUnit.MILLISECONDS)
                    .c(10000, TimeUnit.MILLISECONDS)
                    .a();
        }
        return client;
    }

}
