/*
 * Locates a SurfaceView within a view tree by depth-first search. The view itself is checked
 * first, then each child in index order, recursing into nested groups, and the first match wins.
 * isSurfaceView is just a non-null test on that search, and a null view or a tree without a
 * SurfaceView yields null, so false.
 */
package com.baijiayun.livecore.wrapper.util;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/** Finds the SurfaceView a video holder view is or holds. */
public class VideoViewHelper {
    public static boolean isSurfaceView(View view) {
        return getSurfaceView(view) != null;
    }

    public static SurfaceView getSurfaceView(View view) {
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView child = getSurfaceView(group.getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }
}
