/*
 * Inflates a fixed layout into itself and keeps the four views it uses: the app bar, the header
 * container, the toolbar and the tab row. Callers put their header in with setTopLayout, switch
 * the back arrow on or off, and tie the tabs to their ViewPager. setupWithViewPager must run
 * before selectTab, because the tabs exist only after the pager's adapter has filled the tab row.
 */
package com.baijiayun.basic.widget.coorinator;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.basic.R;

/**
 * A detail page frame: a header (the top layout) that collapses as the page scrolls, a tab row
 * that stays, and the scrolling content (the ViewPager child from the layout, with the app bar
 * scrolling behaviour) under them. With back enabled a back arrow over the header leaves the page.
 */
public class CoordinatorTabLayout extends CoordinatorLayout {

    private final AppBarLayout mAppBarLayout;
    private final FrameLayout mTopContainer;
    private final Toolbar mToolbar;
    private final TabLayout mTabLayout;

    public CoordinatorTabLayout(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this view, and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.basic_layout_coordinator_tab, this, true);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.basic_appbar);
        mTopContainer = (FrameLayout) findViewById(R.id.basic_top_container);
        mToolbar = (Toolbar) findViewById(R.id.basic_toolbar);
        mTabLayout = (TabLayout) findViewById(R.id.basic_tab_layout);
    }

    public void setTopLayout(View topLayout) {
        // Any earlier header is removed, so the container holds one header at a time.
        mTopContainer.removeAllViews();
        mTopContainer.addView(topLayout);
    }

    public CoordinatorTabLayout setBackEnable(boolean enable) {
        if (enable) {
            mToolbar.setVisibility(VISIBLE);
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A view's context may be a wrapper rather than the activity itself; in that
                    // case the arrow does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden toolbar takes no room over the header.
            mToolbar.setVisibility(GONE);
        }
        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        return this;
    }

    public void selectTab(int position) {
        // getTabAt returns null for a position outside the tabs (for example 3 when there are
        // three tabs), and the call is then ignored.
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }
}
