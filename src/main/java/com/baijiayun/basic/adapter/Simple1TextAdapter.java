package com.baijiayun.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.basic.R;

import java.util.List;

/** Rows of the left list of a two-level filter: the checked row turns white like the right list. */
public abstract class Simple1TextAdapter<T> extends SimpleTextAdapter<T> {

    public Simple1TextAdapter(List<T> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isNew = convertView == null;
        View view = super.getView(position, convertView, parent);
        if (isNew) {
            view.setBackgroundResource(R.drawable.basic_selector_filter_left);
        }
        return view;
    }
}
