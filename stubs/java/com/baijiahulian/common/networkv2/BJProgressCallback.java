// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

public interface BJProgressCallback {
    void onProgress(long progress, long total);
}
