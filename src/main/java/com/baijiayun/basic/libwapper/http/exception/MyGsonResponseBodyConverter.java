/*
 * Turns a Retrofit response body into T in two passes over the same text. Gson first reads the
 * body as an HttpResult envelope. A status other than 200 closes the body and throws ApiException
 * with the server's status and msg. Otherwise the delegate adapter parses the full text into T,
 * and the body is closed afterwards in every case.
 */
package com.baijiayun.basic.libwapper.http.exception;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson mGson;
    private final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        //拿到服务器返回的数据
        String body = value.string();

        //首先让Gson帮我们解析最外面的一个类
        HttpResult httpResult = mGson.fromJson(body, HttpResult.class);


        // The thrown ApiException reaches BaseObserver.onError, where handleCommonError returns it
        // unchanged, so the server status drives the login check.
        if (httpResult.getStatus() != ApiErrorCode.SUCCESS_CLIENT) {
            //抛弃
            value.close();
            throw new  ApiException(httpResult.getStatus(), httpResult.getMsg());
        }

        MediaType contentType = value.contentType();
        // The content type's charset is used when it declares one; otherwise UTF-8.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        // value.string() has already drained the body, so the saved text is re-encoded into a
        // fresh stream for the adapter to read.
        InputStream inputStream = new ByteArrayInputStream(body.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);

        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }


}
