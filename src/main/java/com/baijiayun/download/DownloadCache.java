/*
 * Keeps one lazily created disk cache, opened under a given directory, and reads stored strings or
 * JSON lists from it. Creating the instance initialises JsonUtils so that getModelList can parse.
 */
package com.baijiayun.download;

import android.text.TextUtils;

import com.baijiahulian.common.cache.disk.DiskCacheV2;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class should not be used.
 */
@Deprecated
public class DownloadCache {
    private static volatile DownloadCache instance = null;
    private DiskCacheV2 cache;

    private DownloadCache() {
        JsonUtils.init();
    }

    public static DownloadCache getInstance() {
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    instance = new DownloadCache();
                }
            }
        }
        return instance;
    }

    /**
     * Closes any earlier cache before opening a new one sized 50 * 1024 * 1024 = 52,428,800 bytes;
     * mkdir creates only the last directory level, and an IOException is only printed.
     */
    public void initCache(String cachePath) {
        try {
            if (cache != null) {
                cache.close();
            }
            File file = new File(cachePath);
            file.mkdir();
            cache = DiskCacheV2.create(file, 20180115, 50 * 1024 * 1024L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Until initCache succeeds there is no cache, so every key reads as an empty string and
     * getModelList returns an empty list.
     */
    public synchronized String getString(String key) {
        if (cache == null) {
            return "";
        }
        return cache.getString(key);
    }

    public synchronized <T> List<T> getModelList(String key, TypeToken<List<T>> type) {
        String str = getString(key);
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.fromJson(str, type.getType());
        }
        return new CopyOnWriteArrayList<>();
    }
}
