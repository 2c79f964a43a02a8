/*
 * A ListView that is its own item click listener. In single choice mode the list checks the tapped
 * row, and onItemClick then hands the adapter's item and its position to the filter listener. Call
 * adapter before setList, setChecked or any tap, because all three use mAdapter.
 */
package com.baijiayun.basic.widget.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baijiayun.basic.adapter.SimpleTextAdapter;
import com.baijiayun.basic.interfaces.OnFilterItemClickListener;

import java.util.List;

/** A one-level filter list: one row checked at a time, a tap checks it and reports the item. */
public class SingleListView<DATA> extends ListView implements AdapterView.OnItemClickListener {

    private SimpleTextAdapter<DATA> mAdapter;
    private OnFilterItemClickListener<DATA> mOnItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDivider(null);
        setSelector(android.R.color.transparent);
        setOnItemClickListener(this);
    }

    public SingleListView<DATA> adapter(SimpleTextAdapter<DATA> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> onItemClick(OnFilterItemClickListener<DATA> listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /** Shows the items with the row at checkedPosition checked (none when it is -1). */
    public void setList(List<DATA> list, int checkedPosition) {
        mAdapter.setList(list);
        setChecked(checkedPosition);
    }

    public void setChecked(int position) {
        // An out-of-range position, such as -1 or one equal to the row count, clears the check.
        if (position >= 0 && position < mAdapter.getCount()) {
            setItemChecked(position, true);
        } else {
            clearChoices();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter.getItem(position), position);
        }
    }
}
