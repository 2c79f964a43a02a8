// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

/**
 * A call's callback that also hears how much of the request body has been sent.
 */
public abstract class BJProgressCallback extends BJNetCallback {
    public abstract void onProgress(long progress, long total);
}
