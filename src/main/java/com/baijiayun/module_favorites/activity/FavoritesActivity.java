/*
 * Hosts the favorites screen: four FavoritesCommonFragment pages, one per collection type, shown
 * in a ViewPager with an indicator below a title bar. The fragment list built in initView is
 * reused by onActivityResult to forward successful results to the page that owns a request code,
 * so the list order matters. The presenter is created through the MvpActivity hook, and
 * processLogic has nothing to do.
 */
package com.baijiayun.module_favorites.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.module_favorites.R;
import com.baijiayun.module_favorites.fragment.FavoritesCommonFragment;
import com.baijiayun.module_favorites.mvp.contact.FavoritesContact;
import com.baijiayun.module_favorites.mvp.presenter.FavoritesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter path that other modules use to open this screen.
 */
@Route(path = "/favorites/favorite")
public class FavoritesActivity extends MvpActivity<FavoritesPresenter> implements FavoritesContact.IFavoritesView {
    private TopBarView mTopBarView;
    private ViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;
    private List<Fragment> fragments;

    @Override
    protected FavoritesPresenter onCreatePresenter() {
        return new FavoritesPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.favorites_activity_favorates);
        mTopBarView = (TopBarView) getViewById(R.id.topBarView);
        mViewPager = (ViewPager) getViewById(R.id.viewpager);
        mPagerIndicator = (ViewPagerIndicator) getViewById(R.id.view_pager_indicator);

        // The order of adds fixes the page positions: course is 0, info 1, circle 2 and bigshot 3.
        // onActivityResult indexes into this list by those positions.
        fragments = new ArrayList<>();
        //课程
        fragments.add(FavoritesCommonFragment.newInstance(FavoritesCommonFragment.COLLECTION_TYPE_COURSE));
        //咨询
        fragments.add(FavoritesCommonFragment.newInstance(FavoritesCommonFragment.COLLECTION_TYPE_INFO));
        //圈子
        fragments.add(FavoritesCommonFragment.newInstance(FavoritesCommonFragment.COLLECTION_TYPE_CIRCLE));
        //大咖
        fragments.add(FavoritesCommonFragment.newInstance(FavoritesCommonFragment.COLLECTION_TYPE_BIGSHOT));

        mPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.basic_shape_pager_indicator_primary));
        // With four pages, a limit of 3 keeps every page alive, so the fragments in the list stay
        // attached when results are forwarded to them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        // Starts the indicator on the first page.
        mPagerIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    protected void registerListener() {
        //标题栏按返回键
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any title bar action closes the screen, whatever the action or extra is.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded. Request code 6 goes to page 0, 3 to page 1 and 2
        // to page 2; other codes are not passed on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    fragments.get(0).onActivityResult(requestCode, resultCode, data);
                    break;
                case 3:
                    fragments.get(1).onActivityResult(requestCode, resultCode, data);
                    break;
                case 2:
                    fragments.get(2).onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
