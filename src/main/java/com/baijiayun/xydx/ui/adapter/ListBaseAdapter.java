/*
 * Adapts a list given by the caller for list views; the list is stored, not copied, so later
 * changes to it show after the adapter is refreshed. The count is zero when the list is null, and
 * each row's id is its position; subclasses build the row views.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a list of items; subclasses make the item views. */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    protected Context mContext;

    public ListBaseAdapter(List<T> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
