/*
 * Gets confirmed single taps, in view coordinates, from PhotoViewAttacher.
 */
package com.baijiayun.livecore.ppt.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
