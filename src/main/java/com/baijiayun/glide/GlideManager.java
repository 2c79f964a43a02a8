package com.baijiayun.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The app's one way of putting a picture from the net (or a resource) into an ImageView with Glide:
 * plain, circled or with round corners, with a placeholder while it loads or when it fails.
 */
public class GlideManager {
    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    public void setCommonPhoto(ImageView view, Context context, String url) {
        Glide.with(context).load(url).into(view);
    }

    public void setCommonPhoto(ImageView view, Context context, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /** With a placeholder (0 for none); centerCrop crops the picture to the view. */
    public void setCommonPhoto(ImageView view, int placeholder, Context context, String url, boolean centerCrop) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void setCirclePhoto(ImageView view, Context context, String url) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    public void setCirclePhoto(ImageView view, int placeholder, Context context, String url) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(placeholder).error(placeholder)).into(view);
    }

    public void setRoundPhoto(ImageView view, Context context, String url, int radius) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(view);
    }

    public void getImagBitmap(Context context, String url, final GlideBitmapCall call) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                call.getImagBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                call.getImagBitmap(null);
            }
        });
    }

    /** Clears the memory cache now and the disk cache on another thread (Glide asks for one), then runs onCleared on the main thread. */
    public void clearCache(final Context context, final Runnable onCleared) {
        Glide.get(context).clearMemory();
        new Thread(() -> {
            Glide.get(context).clearDiskCache();
            new Handler(Looper.getMainLooper()).post(onCleared);
        }).start();
    }
}
