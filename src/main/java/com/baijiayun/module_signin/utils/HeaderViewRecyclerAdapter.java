package com.baijiayun.module_signin.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Shows header views before the wrapped adapter's items (the shared one in basic.utils).
 */
public class HeaderViewRecyclerAdapter extends com.baijiayun.basic.utils.HeaderViewRecyclerAdapter {

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
