package com.baijiayun.basic.utils;

import com.google.gson.Gson;

/**
 * One Gson for the app's own JSON (the saved user, the saved company list).
 */
public class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();
    private final Gson gson = new Gson();

    public static GsonUtils newInstance() {
        return INSTANCE;
    }

    public String GsonToString(Object object) {
        return gson.toJson(object);
    }

    public <T> T getBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
