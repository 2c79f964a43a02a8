/*
 * Wraps a string as a text/plain OkHttp request body for use as a request parameter.
 */
package com.baijiayun.basic.libwapper.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 参数转化器，转为可用的请求参数
 */
public class ParamConverter {

    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
