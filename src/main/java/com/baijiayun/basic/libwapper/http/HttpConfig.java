/*
 * Holds the network settings that HttpManager reads when it builds its OkHttp client and Retrofit
 * instance. Values are collected on the nested builder and copied into the config by the
 * constructor. build() then checks them and rejects a missing base URL. After building, the header
 * map is the only value that can be replaced.
 */
package com.baijiayun.basic.libwapper.http;

import java.io.File;
import java.util.Map;

public class HttpConfig {
    private String mBaseUrl;
    /**
     * Seconds. HttpManager applies this one value to the connect, read and write timeouts.
     */
    private int mConnectTimeout;
    private boolean mIsUseLog;
    private boolean mIsUseCache;
    /**
     * When null, HttpManager uses an OkHttpCache folder under the context's cache directory.
     */
    private File mCacheFolder;
    /**
     * Bytes. HttpManager treats 0 as 20 MB.
     */
    private int mCacheSize;
    private int mCacheTimeWithNet;
    private int mCacheTimeWithoutNet;
    private boolean mIsUseRetryWhenError;
    private int mTimeRetryDelay;
    private int mMaxRetryCount;
    /**
     * Read by HttpManager to choose MyGsonConverterFactory over the stock GsonConverterFactory.
     */
    private boolean isUseCusGson; // 自定义Gson解析
    /**
     * Held by reference exactly as given to the builder or setter.
     */
    private Map<String, String> mMapHeader;

    /**
     * Copies the builder's values one by one. Scalars are then independent of the builder, but the
     * header map is the same object.
     */
    public HttpConfig(HttpConfigBuilder httpConfigBuilder){
        this.mBaseUrl = httpConfigBuilder.mBaseUrl;
        this.mConnectTimeout = httpConfigBuilder.mConnectTimeout;
        this.mIsUseLog = httpConfigBuilder.mIsUseLog;
        this.mIsUseCache = httpConfigBuilder.mIsUseCache;
        this.mCacheFolder = httpConfigBuilder.mCacheFolder;
        this.mCacheSize = httpConfigBuilder.mCacheSize;
        this.mCacheTimeWithNet = httpConfigBuilder.mCacheTimeWithNet;
        this.mCacheTimeWithoutNet = httpConfigBuilder.mCacheTimeWithoutNet;
        this.mIsUseRetryWhenError = httpConfigBuilder.mIsUseRetryWhenError;
        this.mTimeRetryDelay = httpConfigBuilder.mTimeRetryDelay;
        this.mMaxRetryCount = httpConfigBuilder.mMaxRetryCount;
        this.isUseCusGson = httpConfigBuilder.isUseCusGson;
        this.mMapHeader = httpConfigBuilder.mMapHeader;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public boolean isIsUseLog() {
        return mIsUseLog;
    }

    public boolean isIsUseCache() {
        return mIsUseCache;
    }

    public File getCacheFolder() {
        return mCacheFolder;
    }

    public int getCacheSize() {
        return mCacheSize;
    }

    public int getCacheTimeWithNet() {
        return mCacheTimeWithNet;
    }

    public int getCacheTimeWithoutNet() {
        return mCacheTimeWithoutNet;
    }

    public boolean isIsUseRetryWhenError() {
        return mIsUseRetryWhenError;
    }

    public int getTimeRetryDelay() {
        return mTimeRetryDelay;
    }

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    public boolean isUseCusGson() {
        return isUseCusGson;
    }

    public Map<String, String> getMapHeader() {
        return mMapHeader;
    }

    /**
     * The only mutator on a built config. It swaps the whole map reference rather than editing
     * entries.
     */
    public void setMapHeader(Map<String, String> mMapHeader) {
        this.mMapHeader = mMapHeader;
    }

    /**
     * Each setter stores one value and returns the builder so calls can be chained. Any field
     * never set keeps the default shown below.
     */
    public static class HttpConfigBuilder{

        private String mBaseUrl;
        /**
         * Seconds, since HttpManager passes it with TimeUnit.SECONDS.
         */
        private int mConnectTimeout = 60;//默认时长为60s
        private boolean mIsUseLog;
        private boolean mIsUseCache;
        private File mCacheFolder;
        private int mCacheSize;
        private int mCacheTimeWithNet;
        private int mCacheTimeWithoutNet;
        private boolean mIsUseRetryWhenError;
        /**
         * Starts at -1. Every other numeric field except the timeout starts at 0.
         */
        private int mTimeRetryDelay = -1;
        private int mMaxRetryCount;
        private boolean isUseCusGson; // 自定义Gson解析
        private Map<String, String> mMapHeader;


        public HttpConfigBuilder setBaseUrl(String mBaseUrl) {
            this.mBaseUrl = mBaseUrl;
            return this;
        }

        public HttpConfigBuilder setConnectTimeout(int mConnectTimeout) {
            this.mConnectTimeout = mConnectTimeout;
            return this;
        }

        public HttpConfigBuilder setIsUseLog(boolean mIsUseLog) {
            this.mIsUseLog = mIsUseLog;
            return this;
        }

        public HttpConfigBuilder setIsUseCache(boolean mIsUseCache) {
            this.mIsUseCache = mIsUseCache;
            return this;
        }

        public HttpConfigBuilder setCacheFolder(File mCacheFolder) {
            this.mCacheFolder = mCacheFolder;
            return this;
        }

        public HttpConfigBuilder setCacheSize(int mCacheSize) {
            this.mCacheSize = mCacheSize;
            return this;
        }

        public HttpConfigBuilder setCacheTimeWithNet(int mCacheTimeWithNet) {
            this.mCacheTimeWithNet = mCacheTimeWithNet;
            return this;
        }

        public HttpConfigBuilder setCacheTimeWithoutNet(int mCacheTimeWithoutNet) {
            this.mCacheTimeWithoutNet = mCacheTimeWithoutNet;
            return this;
        }

        public HttpConfigBuilder setIsUseRetryWhenError(boolean mIsUseRetryWhenError) {
            this.mIsUseRetryWhenError = mIsUseRetryWhenError;
            return this;
        }

        public HttpConfigBuilder setmTimeRetryDelay(int mTimeRetryDelay) {
            this.mTimeRetryDelay = mTimeRetryDelay;
            return this;
        }

        public HttpConfigBuilder setMaxRetryCount(int mMaxRetryCount) {
            this.mMaxRetryCount = mMaxRetryCount;
            return this;
        }

        public HttpConfigBuilder setUseCusGson(boolean useCusGson) {
            isUseCusGson = useCusGson;
            return this;
        }

        public HttpConfigBuilder setMapHeader(Map<String, String> mapHeader) {
            mMapHeader = mapHeader;
            return this;
        }

        /**
         * The config is built first and then checked. A null or empty base URL throws
         * IllegalMonitorStateException, so setBaseUrl must be called before build. HttpManager
         * passes this URL straight to the Retrofit builder.
         */
        public HttpConfig build(){

           HttpConfig httpConfig =  new HttpConfig(this);

            if(httpConfig.mBaseUrl == null || httpConfig.mBaseUrl.equals("")){
                throw new IllegalMonitorStateException("BaseUrl is not null");
            }

            return httpConfig;
        }

    }

}
