package com.baijiayun.xydx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.fragment.BaseFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;
import com.baijiayun.rxbus.taskBean.RxShowTopBean;
import com.baijiayun.rxbus.taskBean.RxUpdateAudioBean;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.mvp.contract.MainContract;
import com.baijiayun.xydx.mvp.presenter.MainPresenter;
import com.baijiayun.xydx.service.BJYAudioService;
import com.baijiayun.xydx.ui.adapter.MainAdapter;
import com.baijiayun.xydx.ui.fragment.HomeFragment;
import com.baijiayun.xydx.ui.fragment.LearnFragment;
import com.baijiayun.xydx.ui.fragment.LifeFragment;
import com.baijiayun.xydx.ui.fragment.UserFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tab host of the app: home, learn, circle and mine. A user who has not logged in is sent to
 * the login screen first (which comes back here). It keeps the unread-message badge fresh
 * (refreshRed), hands activity results on to its tabs (the home tab's QR scan, the learn tab's interests), and opens the page or the
 * course that the splash ad names, or what a link names.
 */
@Route(path = "/app/main")
public class MainActivity extends MvpActivity<MainPresenter> implements MainContract.IMainView {

    private ViewPager mViewPager;
    private RadioGroup mTabGroup;
    private final List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected MainPresenter onCreatePresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        mViewPager = getViewById(R.id.main_viewpager);
        mTabGroup = getViewById(R.id.main_tab_group);
    }

    @Override
    protected void registerListener() {
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int position = 0;
            for (int i = 0; group.getChildAt(i).getId() != checkedId; i++) {
                if (group.getChildAt(i).getVisibility() == android.view.View.VISIBLE) position++;
            }
            mViewPager.setCurrentItem(position, false);
        });
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, this::onLoginEvent);
        // the audio services' mini player: shown while a talk or audio lesson plays, its button plays/pauses
        View audioBar = findViewById(R.id.main_audio_bar);
        ImageView audioPlay = findViewById(R.id.main_audio_play);
        RxBus.getInstanceBus().registerRxBus(this, RxShowTopBean.class, event -> {
            audioBar.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.main_audio_title)).setText(event.getTitle());
        });
        RxBus.getInstanceBus().registerRxBus(this, RxUpdateAudioBean.class, event ->
                audioPlay.setImageResource(event.getType() == RxUpdateAudioBean.PLAY ? R.drawable.big_shot_pause : R.drawable.big_shot_play));
        audioPlay.setOnClickListener(v -> sendBroadcast(new Intent(BJYAudioService.NPLAY)));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            toLogin();
            return;
        }
        mFragments.add(new HomeFragment());
        mFragments.add(new LearnFragment());
        mFragments.add(new LifeFragment());
        mFragments.add(new UserFragment());
        List<String> titles = Arrays.asList(getString(R.string.main_tab_home), getString(R.string.main_tab_learn),
                getString(R.string.main_tab_circle), getString(R.string.main_tab_mine));
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), titles, mFragments));
        String url = getIntent().getStringExtra("url");
        String courseId = getIntent().getStringExtra("course_id");
        String linkId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, BannerDetailActivity.class).putExtra("url", url));
        } else if (!TextUtils.isEmpty(courseId)) {
            openLink(1, courseId);
        } else if (!TextUtils.isEmpty(linkId)) {
            openLink(getIntent().getIntExtra("type", 0), linkId);
        }
        mPresenter.getNoticeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // each time the tabs come to the front, once they are laid out (the home tab listens on the bus by then)
        mViewPager.post(this::refreshRed);
    }

    /**
     * A link from a shared page (the splash hands on its type and id): the screen that shared it, by the
     * types the share addresses carry (1 course, 2 news, 3 video post, 4 post, 5 big-shot talk, 6 picture post).
     */
    private void openLink(int type, String id) {
        switch (type) {
            case 1:
                ARouter.getInstance().build("/course/newinfo").withString("course_id", id).navigation(this);
                break;
            case 2:
                ARouter.getInstance().build("/news/detail").withString("news_id", id).navigation(this);
                break;
            case 3:
                ARouter.getInstance().build("/forum/detail_video").withString("forum_id", id).navigation(this);
                break;
            case 4:
            case 6:
                ARouter.getInstance().build("/forum/detail").withString("forum_id", id)
                        .withString("forum_user", type == 6 ? "userid" : null).navigation(this);
                break;
            case 5:
                ARouter.getInstance().build("/bigshot/bigshotinfo").withString("id", id).navigation(this);
                break;
            default:
                break;
        }
    }

    /** Asks for the unread-message count again; the tabs show it as it arrives on the bus. */
    public void refreshRed() {
        if (AppUserInfoHelper.getInstance().getUserInfo() != null) {
            mPresenter.getMessageCount();
        }
    }

    private void onLoginEvent(RxLoginBean event) {
        switch (event.getLoginType()) {
            case 777:
                AppUserInfoHelper.getInstance().clearAllInfo();
                toLogin();
                break;
            case 1003:
                toLogin();
                break;
            case 99:
                refreshRed();
                break;
            default:
                break;
        }
    }

    private void toLogin() {
        ARouter.getInstance().build("/login/LoginActivity").navigation(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstanceBus().unSubscribe(this);
        super.onDestroy();
    }
}
