/*
 * Feeds an IndicatorViewPager from two parallel lists: position n shows tab name n in an inflated
 * basic_item_tab view and uses fragment n as its page.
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

import java.util.List;

/** Tabs of titles (a TextView with id test_tv) over pages of fixed fragments. */
public class CourseListTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final Context mContext;
    private final List<Fragment> mFragments;
    private final List<String> mTabNames;

    /**
     * Both lists are held as given. fragments must not be null, and tabNames needs at least as
     * many entries as fragments, because getCount follows fragments alone.
     */
    public CourseListTabAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments, List<String> tabNames) {
        super(fragmentManager);
        mContext = context;
        mFragments = fragments;
        mTabNames = tabNames;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // A recycled tab view is reused and only its text is reset; inflating against
            // container without attaching it lets the layout's params apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_item_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.test_tv);
        textView.setText(mTabNames.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return mFragments.get(position);
    }
}
