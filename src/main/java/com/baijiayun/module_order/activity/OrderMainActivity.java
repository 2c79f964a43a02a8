/*
 * Hosts the order list reached by route "/order/order_list". It shows a ViewPager of five
 * OrderListFragment pages, built with the indices 0 to 4 and linked to a ViewPagerIndicator that
 * starts on the first page. The top bar's left button closes the screen.
 */
package com.baijiayun.module_order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/order_list")
public class OrderMainActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TopBarView order_tb;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_main_activity);
        order_tb = getViewById(R.id.order_tb);
        mViewPager = getViewById(R.id.viewpager);
        ViewPagerIndicator indicator = getViewById(R.id.view_pager_indicator);
        List<Fragment> fragmentList = new ArrayList<>();
        // Each page differs only in the index passed to newInstance; all pages receive the same
        // fragment class.
        fragmentList.add(OrderListFragment.newInstance(0, getFragmentClazz()));
        fragmentList.add(OrderListFragment.newInstance(1, getFragmentClazz()));
        fragmentList.add(OrderListFragment.newInstance(2, getFragmentClazz()));
        fragmentList.add(OrderListFragment.newInstance(3, getFragmentClazz()));
        fragmentList.add(OrderListFragment.newInstance(4, getFragmentClazz()));
        CommonPagerAdapter adapter =  new CommonPagerAdapter(getSupportFragmentManager(),fragmentList);
        // The offscreen limit equals the page count (5), so every created page stays alive and is
        // not rebuilt when the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        indicator.setViewPager(mViewPager, 0);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        order_tb.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action== TopBarView.ACTION_LEFT_BUTTON){
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Supplies the class argument for every newInstance call above.
     */
    private Class<OrderListFragment> getFragmentClazz() {
        return OrderListFragment.class;
    }

}
