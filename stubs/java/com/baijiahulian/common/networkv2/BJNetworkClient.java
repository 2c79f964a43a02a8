// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BJNetworkClient {
    final OkHttpClient okHttpClient;

    private BJNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /** The OkHttp client underneath, which the WebSocket client (networkv2_ws) opens its sockets on. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private boolean enableLog;
        private java.io.File cacheDir;
        private boolean enableHttp2x = true;
        private int connectTimeout = 15;
        private int readTimeout = 30;
        private int writeTimeout = 30;

        /** The HTTP response cache goes here (10 MB). */
        public Builder setCacheDir(java.io.File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /** Off: HTTP/1.1 only. */
        public Builder setEnableHttp2x(boolean enableHttp2x) {
            this.enableHttp2x = enableHttp2x;
            return this;
        }

        public Builder setConnectTimeoutAtSeconds(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeoutAtSeconds(int seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeoutAtSeconds(int seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * Certificates are always checked here.
         */
        public Builder setUnCheckCertificate(boolean unCheck) {
            return this;
        }

        public BJNetworkClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (cacheDir != null) {
                builder.cache(new okhttp3.Cache(cacheDir, 10 * 1024 * 1024));
            }
            if (!enableHttp2x) {
                builder.protocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
            }
            if (enableLog) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(null);
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(logging);
            }
            return new BJNetworkClient(builder.build());
        }
    }
}
