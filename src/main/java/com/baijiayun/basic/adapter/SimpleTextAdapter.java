/*
 * Backs a filter ListView with its own copy of the items and one FilterCheckedTextView row per
 * item. provideText supplies each row's text, while initCheckedTextView styles a row only when it
 * is first inflated, so recycled rows keep their styling and only get new text.
 */
package com.baijiayun.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiayun.basic.R;
import com.baijiayun.basic.widget.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

/** A list of checkable text rows of a filter list; subclasses give each item's text. */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Filled by setList, which the constructor also calls, so a null list given there yields an
     * empty adapter.
     */
    private final List<T> list = new ArrayList<>();

    public SimpleTextAdapter(List<T> list, Context context) {
        this.context = context;
        setList(list);
    }

    public void setList(List<T> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public abstract String provideText(T item);

    /** Styles a new row (padding, background). */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow items across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is taken to be a row this adapter made, since every row it returns is a
        // FilterCheckedTextView inflated below.
        FilterCheckedTextView textView = (FilterCheckedTextView) convertView;
        if (textView == null) {
            textView = (FilterCheckedTextView) LayoutInflater.from(context).inflate(R.layout.basic_item_filter_text, parent, false);
            initCheckedTextView(textView);
        }
        textView.setText(provideText(getItem(position)));
        return textView;
    }
}
