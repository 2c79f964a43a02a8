package com.baijiayun.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.basic.R;
import com.baijiayun.basic.widget.FilterCheckedTextView;

import java.util.List;

/** Rows of a one-level filter list: the checked row shows a check mark on its right. */
public abstract class Simple2TextAdapter<T> extends SimpleTextAdapter<T> {

    public Simple2TextAdapter(List<T> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isNew = convertView == null;
        View view = super.getView(position, convertView, parent);
        if (isNew) {
            ((FilterCheckedTextView) view).setCheckMarkDrawable(R.drawable.basic_selector_filter_check);
        }
        return view;
    }
}
