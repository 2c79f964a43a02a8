package com.baijiayun.glide;

import android.graphics.Bitmap;

/**
 * Hands over a picture that GlideManager.getImagBitmap loaded.
 */
public interface GlideBitmapCall {
    void getImagBitmap(Bitmap bitmap);
}
