/*
 * Shows the user's messages as two swipeable pages: a system list and a course list, each a
 * NoticeListFragment built with its type constant. initView inflates the layout, binds the views,
 * fills the pager and ties the tab indicator to it. registerListener then wires the top bar, so it
 * relies on mTopBarView already being bound by initView.
 */
package com.baijiayun.module_notice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.module_notice.R;
import com.baijiayun.module_notice.fragment.NoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

@Route(path = "/notice/notice")
public class NoticeActivity extends BaseActivity {

    private TopBarView mTopBarView;
    private ViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.notice_activity_notice);
        mTopBarView = getViewById(R.id.topBarView);
        mViewPager = getViewById(R.id.viewpager);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        mTopBarView.getCenterTextView().setText("我的消息");
        List<Fragment> list = new ArrayList<>();
        list.add(NoticeListFragment.newInstance(NoticeListFragment.SYS_NOTICE));
        list.add(NoticeListFragment.newInstance(NoticeListFragment.COURSE_NOTICE));
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), list));
        // A limit of 2 covers both pages, so neither list fragment is torn down and reloaded when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.basic_shape_pager_indicator_primary));
        // Index 0 starts the indicator on the system page, which is the first fragment added to
        // the list.
        mPagerIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Any top bar click, whatever its action code or tag, just leaves the screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
