// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {
    private final Response response;

    BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public String getResponseString() throws IOException {
        return response.body() == null ? "" : response.body().string();
    }

    public Response getResponse() {
        return response;
    }
}
