/*
 * Shows the user's questions in two swipeable tabs under a top bar titled "我的回答": answered ones
 * from SolveFragment and unanswered ones from UnSolveFragment. All setup happens in initView.
 * There an IndicatorViewPager ties the ScrollIndicatorView tab strip to the MyViewPager, and a
 * CourseListTabAdapter supplies each fragment with the tab name at the same position.
 * registerListener only wires the back button, and processLogic does nothing.
 */
package com.baijiayun.module_user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.adapter.CourseListTabAdapter;
import com.baijiayun.basic.widget.MyViewPager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.fragment.SolveFragment;
import com.baijiayun.module_user.fragment.UnSolveFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BaseActivity {
    private TopBarView topBarView;


    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.user_activity_myquestion);
        topBarView = getViewById(R.id.topBarView);
        topBarView.getCenterTextView().setText("我的回答");
        // The right-hand text of the top bar is hidden, so only the back arrow and the title show.
        topBarView.getRightTextView().setVisibility(View.GONE);
        ScrollIndicatorView scrollIndicatorView = getViewById(R.id.si_indicator);
        MyViewPager myViewPager = getViewById(R.id.mvp_viewpager);
        // Selected tab text is colored user_bg_blue and the others user_gray. getTextView tells
        // the listener which TextView inside each tab item (R.id.test_tv) to recolor.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                return (TextView) tabItemView.findViewById(R.id.test_tv);
            }
        }.setColor(getResources().getColor(R.color.user_bg_blue), getResources().getColor(R.color.user_gray)));
        // A user_bg_blue bar of height 4 marks the selected tab.
        scrollIndicatorView.setScrollBar(new ColorBar(this, getResources().getColor(R.color.user_bg_blue), 4));
        // 创建数据
        List<String> tabNames = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // 添加到集合
        tabNames.add("已解答");
        tabNames.add("未解答");
        fragments.add(new SolveFragment());
        fragments.add(new UnSolveFragment());

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, myViewPager);
        CourseListTabAdapter adapter = new CourseListTabAdapter(getSupportFragmentManager(), this, fragments, tabNames);
        indicatorViewPager.setAdapter(adapter);
        // The offscreen limit equals the fragment count, here 2. This keeps both pages alive while
        // the user swipes between them, instead of rebuilding one on each switch.
        myViewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void registerListener() {
        topBarView.setListener((v, action, extra) -> {
            switch (action) {
                case TopBarView.ACTION_LEFT_BUTTON:
                    // Closes the activity on the back arrow. Any other top-bar action is ignored.
                    finish();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {

    }
}
