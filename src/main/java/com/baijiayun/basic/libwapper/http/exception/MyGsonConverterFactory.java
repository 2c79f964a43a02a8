/*
 * Plugs into Retrofit as a converter factory, with one Gson shared by both directions. For
 * responses, it asks Gson for the adapter of the method's declared type and wraps it in
 * MyGsonResponseBodyConverter. Request bodies are passed unchanged to a stock GsonConverterFactory
 * built on the same Gson, so both sides follow the same serialisation settings.
 */
package com.baijiayun.basic.libwapper.http.exception;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters whose response side (MyGsonResponseBodyConverter) turns an answer whose status
 * is not 200 into an ApiException before the body is read; requests go as GsonConverterFactory sends them.
 */
public class MyGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    /**
     * The constructor is private, so create() is the only way to get an instance, and it always
     * uses a default Gson.
     */
    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson caches adapters per type, so repeated lookups for the same type are cheap.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
