/*
 * Serves a fixed list of fragments to a ViewPager, with a parallel list of tab titles.
 */
package com.baijiayun.module_course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

     /**
      * The empty initial list is replaced by the constructor's argument.
      */
     private  ArrayList<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles;
    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;

    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position, so there must be at least as many titles as
        // fragments.
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
