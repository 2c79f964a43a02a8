/*
 * Pages through HomeBannerFragment instances with a ViewPager and ViewPagerIndicator, opened by
 * route with an optional page position. The current user's company id decides which pages exist:
 * company 1 gets only the page built with 3 and no indicator drawable, while every other company
 * gets pages 1 to 4 with their tabs shown. ARouter injection fills position before the pager is
 * set up, and the indicator starts on that page.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.ui.fragment.HomeBannerFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/coextrta/coextrtalist")
public class CoExTrTaActivity extends BaseActivity {

    private TopBarView mTopBarView;
    private ViewPager mViewPager;
    private TextView tab1, tab2, tab3, tab4;
    private ViewPagerIndicator mPagerIndicator;
    private List<Fragment> fragments;


    @Autowired(name = "position")
    int position;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_banner);
        int companyId = AppUserInfoHelper.getInstance().getUserInfo().getCompanyId();
        // Must run before setViewPager below, since position is only filled from the intent here.
        ARouter.getInstance().inject(this);
        mTopBarView = getViewById(R.id.topBarView);
        mViewPager = getViewById(R.id.viewpager);
        tab1 = getViewById(R.id.tab1);
        tab2 = getViewById(R.id.tab2);
        tab3 = getViewById(R.id.tab3);
        tab4 = getViewById(R.id.tab4);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        fragments = new ArrayList<>();

        // For company 1 the indicator drawable is cleared; every other company uses the primary
        // indicator shape.
        if (companyId == 1) {
            mPagerIndicator.setIndicatorDrawable(null);
        } else {
            mPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.basic_shape_pager_indicator_primary));
        }

        // company 1 only gets the third tab
        if (companyId != 1) {
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.VISIBLE);
            // Pages are added in tab order, so the fragment list for companies other than 1 is
            // built with 1, 2, 3, 4.
            fragments.add(HomeBannerFragment.newInstance(1));
            fragments.add(HomeBannerFragment.newInstance(2));
        }

        fragments.add(HomeBannerFragment.newInstance(3));

        if (companyId != 1) {
            tab4.setVisibility(View.VISIBLE);
            fragments.add(HomeBannerFragment.newInstance(4));
        }

        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        // position indexes into the fragment list built above, so the same value can select a
        // different page depending on which pages were added.
        mPagerIndicator.setViewPager(mViewPager, position);
    }

    @Override
    protected void registerListener() {
        // Any action from the top bar closes the activity.
        mTopBarView.setListener((view, action, extra) -> {
            finish();
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

}
