package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * The pager of PPT pages. While shapes take the touches it does not swipe, so strokes reach the
 * whiteboard; nor does it swipe on past maxPageIndex.
 */
public class PptViewPager extends ViewPager {
    public int currentPageIndex;
    public int maxPageIndex = Integer.MAX_VALUE;
    public int mState;
    public boolean pptCanState;
    public boolean isSmallBlackboard;
    private boolean shapeTouchEnable;
    private float downX;

    public PptViewPager(Context context) {
        super(context);
    }

    public void setShapeTouchEnable(boolean shapeTouchEnable) {
        this.shapeTouchEnable = shapeTouchEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSwipe(ev) && super.onTouchEvent(ev);
    }

    private boolean canSwipe(MotionEvent ev) {
        if (shapeTouchEnable) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // a swipe to the left asks for the next page
        return !(ev.getX() < downX && currentPageIndex >= maxPageIndex);
    }
}
