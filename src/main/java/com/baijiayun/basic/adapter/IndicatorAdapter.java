/*
 * Turns a list of data items into the tabs and pages of an IndicatorViewPager. setData copies the
 * items and refreshes the pager; after that, each position's tab text and fragment come from the
 * subclass's getTitle and getFragment, both given that position's item.
 */
package com.baijiayun.basic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.basic.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/** One tab and one page per data item; subclasses give each item's title and fragment. */
public abstract class IndicatorAdapter<T> extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final Context mContext;
    /**
     * This is the adapter's own copy, so later changes to the caller's list leave the tabs
     * unchanged until setData is called again.
     */
    private final List<T> mData = new ArrayList<>();

    public IndicatorAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
    }

    public void setData(List<T> data) {
        // The old items are cleared in every case, so a null list leaves no tabs at all rather
        // than failing.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    protected abstract Fragment getFragment(Object o);

    protected abstract String getTitle(Object o);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_item_tab, container, false);
        }
        ((TextView) convertView.findViewById(R.id.test_tv)).setText(getTitle(mData.get(position)));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // getFragment runs each time the pager asks for a page, so whether a new fragment is made
        // each time is up to the subclass.
        return getFragment(mData.get(position));
    }
}
