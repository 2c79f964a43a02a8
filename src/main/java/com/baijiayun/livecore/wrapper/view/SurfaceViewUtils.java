/*
 * Exposes the same two lookups as VideoViewHelper under this package; both calls forward
 * unchanged, so their results always match that helper.
 */
package com.baijiayun.livecore.wrapper.view;

import android.view.SurfaceView;
import android.view.View;

import com.baijiayun.livecore.wrapper.util.VideoViewHelper;

public class SurfaceViewUtils {
    public static boolean isSurfaceView(View view) {
        return VideoViewHelper.isSurfaceView(view);
    }

    public static SurfaceView getSurfaceView(View view) {
        return VideoViewHelper.getSurfaceView(view);
    }
}
