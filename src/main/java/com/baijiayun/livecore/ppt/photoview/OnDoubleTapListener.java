/*
 * PhotoViewAttacher calls this on each double tap, before any zoom.
 */
package com.baijiayun.livecore.ppt.photoview;

public interface OnDoubleTapListener {
    void onDoubleTapConfirmed();
}
