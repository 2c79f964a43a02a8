/*
 * Gets each zoom step's relative factor and focus, not the absolute scale.
 */
package com.baijiayun.livecore.ppt.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
