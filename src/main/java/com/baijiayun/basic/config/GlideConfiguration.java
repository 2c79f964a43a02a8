/*
 * Glide module that passes Glide's builder, through setDiskCache, an internal-cache disk cache built from the context,
 * GLIDE_PATH and GLIDE_SIZE. It registers no extra components.
 */
package com.baijiayun.basic.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * 配置 Glide 的 缓存大小和文件路径
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,
                BaseAppConfig.GLIDE_PATH, BaseAppConfig.GLIDE_SIZE));//Glide 的缓存大小和文件路径
    }

    /**
     * Left empty, so Glide keeps its default loaders and decoders.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
