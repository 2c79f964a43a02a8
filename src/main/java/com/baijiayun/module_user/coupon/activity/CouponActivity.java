/*
 * Shows the coupon list screen as four CouponFragment pages, one per coupon filter, in a ViewPager
 * joined to a tab indicator. initView builds the pages and the adapter. registerListener makes any
 * top-bar click go back. registerListener reads mTopBarView, so it must run after initView has
 * assigned it. processLogic does nothing.
 */
package com.baijiayun.module_user.coupon.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.coupon.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
@Route(path = "/user/coupon")
public class CouponActivity extends BaseActivity {
    /**
     * Kept as a field because registerListener needs it after initView has returned.
     */
    private TopBarView mTopBarView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_coupon);
        mTopBarView = (TopBarView) getViewById(R.id.topBarView);
        ViewPager viewPager = (ViewPager) getViewById(R.id.viewpager);
        ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) getViewById(R.id.view_pager_indicator);
        List<Fragment> list = new ArrayList<>();
        // The order of the fragments in this list sets the order of the tabs, so position 0 is the
        // all-coupons page.
        list.add(CouponFragment.newInstance(CouponFragment.TYPE_ALL));
        list.add(CouponFragment.newInstance(CouponFragment.TYPE_NORMAL));
        list.add(CouponFragment.newInstance(CouponFragment.TYPE_USED));
        list.add(CouponFragment.newInstance(CouponFragment.TYPE_EXPIRED));
        // Keeps two pages on each side of the current one alive, so from the first page pages 1
        // and 2 stay built while the last page can still be released.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), list));
        // Binds the indicator to the pager and starts on page 0.
        viewPagerIndicator.setViewPager(viewPager, 0);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // Every top-bar action, whatever its action code or extra, goes back.
                onBackPressed();
            }
        });
    }

}
