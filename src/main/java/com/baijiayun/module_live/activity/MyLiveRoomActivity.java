/*
 * Profile-style screen, reached through the router path /live/CourseActivity, that shows the
 * logged-in user's avatar, name and four counters above two tabbed pages. initView binds the
 * views, fills fragments and tabEntities in step, and links CommonTabLayout with ViewPager so that
 * choosing a tab moves the pager and swiping the pager moves the tab. processLogic asks the
 * LiveRoomPresenter for room data, and showSuccessData, the view callback from the contract,
 * renders the user held by AppUserInfoHelper.
 */
package com.baijiayun.module_live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_live.R;
import com.baijiayun.module_live.bean.TabEntity;
import com.baijiayun.module_live.fragment.LiveCourseFragment;
import com.baijiayun.module_live.mvp.contract.LiveRoomContract;
import com.baijiayun.module_live.mvp.presenter.LiveRoomPresenter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/live/CourseActivity")
public class MyLiveRoomActivity extends MvpActivity<LiveRoomPresenter> implements LiveRoomContract.ILiveRoomView {
    TopBarView TopBarView;
    RoundImageView rivAvatar;
    TextView tvName;
    TextView tvFollowAction;
    TextView tvLove;
    TextView tvFavorite;
    TextView tvFollow;
    TextView tvFans;
    CommonTabLayout ctlLive;
    ViewPager vpLive;
    TextView tvLiveAction;
    /**
     * Tab labels, indexed by fragment position.
     */
    private String[] titles = {"课程", "动态"};
    /**
     * Pager pages in tab order, so page i, tab i and titles[i] all refer to the same entry.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected LiveRoomPresenter onCreatePresenter() {
        return new LiveRoomPresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.live_activity_live_room);

        TopBarView = (TopBarView) findViewById(R.id.TopBarView);
        rivAvatar = (RoundImageView) findViewById(R.id.riv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvFollowAction = (TextView) findViewById(R.id.tv_follow_action);
        tvLove = (TextView) findViewById(R.id.tv_love);
        tvFavorite = (TextView) findViewById(R.id.tv_favorite);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvFans = (TextView) findViewById(R.id.tv_fans);
        ctlLive = (CommonTabLayout) findViewById(R.id.ctl_live);
        vpLive = (ViewPager) findViewById(R.id.vp_live);
        tvLiveAction = (TextView) findViewById(R.id.tv_live_action);

        fragments.add(new LiveCourseFragment());
        fragments.add(new LiveCourseFragment());
        // Builds one tab entity per fragment, so with two fragments the tab row gets titles[0] and
        // titles[1]. A third fragment would read past the end of titles and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fragments.size(); i++) {
            TabEntity entity = new TabEntity(titles[i], 0, 0);
            tabEntities.add(entity);
        }
        ctlLive.setTabData(tabEntities);
        // Tab clicks drive the pager, and the page listener below does the reverse, so both stay
        // on the same index.
        ctlLive.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpLive.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter's pages come from the same fragments list the tabs were counted from, so the
        // tab count and the page count match.
        vpLive.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        vpLive.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctlLive.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
        // Requests room data from the presenter created in onCreatePresenter.
        mPresenter.getLiveRoomData();
    }

    @Override
    public void showSuccessData() {
        //渲染用户数据
        UserLoginBean user = AppUserInfoHelper.getInstance().getUserInfo();
        // With no stored user nothing is rendered, and the views keep their layout defaults.
        if(user == null) return;
        GlideManager.getInstance().setCommonPhoto(rivAvatar, this, user.getUserAva());
        tvName.setText(user.getUserNiceName());
        // The four counters get fixed text here, not values read from user.
        tvLove.setText("520");
        tvFavorite.setText("521");
        tvFollow.setText("522");
        tvFans.setText("523");
    }

    @Override
    protected void registerListener() {

    }
}
