/*
 * Feeds a ViewPager from a caller-supplied list of fragments, paired by index with a list of
 * titles, so titles must be at least as long as the fragment list. getItem and getCount read only
 * the fragment list. Page identity and staleness are overridden so that a changed list plus
 * notifyDataSetChanged rebuilds the pages.
 */
package com.baijiayun.xydx.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.baijiayun.basic.fragment.BaseFragment;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<String> titles;
    private List<BaseFragment> fragmentList;

    private boolean[] flags;


    public MainAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each added fragment with this id, so keying it on the
        // fragment's hash keeps a different fragment at the same position from matching the old
        // tag.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and re-instantiate all pages on
        // each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
