package com.baijiayun.videoplayer.listeners;

public interface OnTokenInvalidListener {
    /**
     * token 失效，调用方取得新 token 后交给 callback 重新加载
     */
    void onTokenInvalid(long videoId, TokenCallback callback);

    interface TokenCallback {
        void onNewToken(String token);
    }
}
