package com.baijiayun.basic.adapter;

import android.view.View;
import android.widget.FrameLayout;

/** What a drop-down filter menu shows: its tabs and the panel under each tab. */
public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /** Space left under the panel of the tab, in px. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
