/*
 * Banner image loader that casts each banner item to IndexBannerData and loads its banner_img
 * through GlideManager into a new plain ImageView.
 */
package com.baijiayun.xydx.utils;

import android.content.Context;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.bean.IndexBannerData;
import com.youth.banner.loader.ImageLoader;

/**
 * Description:Glide 加载图片类
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any other item type makes this cast throw ClassCastException.
        IndexBannerData data = (IndexBannerData) path;
        GlideManager.getInstance().setCommonPhoto(imageView, context, data.getBanner_img());
    }
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
