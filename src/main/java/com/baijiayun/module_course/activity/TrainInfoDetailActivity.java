/*
 * Training detail screen. initView reads the course id and sets up an empty three-tab pager.
 * processLogic asks the presenter for the training info, and trainInfo fills the header, sets up
 * the enrol button from the enrolment state, and then builds the detail, chapter and comment
 * fragments into the pager. errorView hides the content when loading fails.
 */
package com.baijiayun.module_course.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.CoursePagerAdapter;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.fragment.CommentFragment;
import com.baijiayun.module_course.fragment.NewChapterFragment;
import com.baijiayun.module_course.fragment.NewDetailFragment;
import com.baijiayun.module_course.mvp.contract.TrainInfoDetailContract;
import com.baijiayun.module_course.mvp.presenter.TrainInfoDetailPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/course/train")
public class TrainInfoDetailActivity extends MvpActivity<TrainInfoDetailPresenter> implements TrainInfoDetailContract.ITrainInfoDetailView {

    private CoordinatorLayout coordinator;
    private TopBarView topBarView;
    private AppBarLayout appBarLayout;
    private ImageView coverImg;
    private TextView titleTv, timeTv, addressTv, teacherTv, departTv, peopleTv, buyTv;
    private TabLayout mTab;
    private ViewPager mViewPager;

    private NewDetailFragment detailFragment;
    private NewChapterFragment chapterFragment;
    private CommentFragment commentFragment;

    private String[] titles;
    private List<Fragment> fragments;
    private CoursePagerAdapter mAdapter;

    /**
     * Filled from the "course_id" extra, then used for the info request, for joinStudy and for the
     * comment fragment.
     */
    private String courseId;

    public static final String EXTRA_COURSE_ID = "course_id";

    @Override
    protected TrainInfoDetailPresenter onCreatePresenter() {
        return new TrainInfoDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_train);
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.getCenterTextView().setText("培训详情");
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        coverImg = (ImageView) findViewById(R.id.img_course_cover);
        titleTv = (TextView) findViewById(R.id.tv_course_title);
        timeTv = (TextView) findViewById(R.id.tv_course_time);
        addressTv = (TextView) findViewById(R.id.tv_course_address);
        teacherTv = (TextView) findViewById(R.id.tv_course_teacher);
        departTv = (TextView) findViewById(R.id.tv_course_depart);
        peopleTv = (TextView) findViewById(R.id.tv_course_people);
        buyTv = (TextView) findViewById(R.id.tv_course_buy);
        mTab = (TabLayout) findViewById(R.id.tab_course_detail);
        mViewPager = (ViewPager) findViewById(R.id.vp_course_detail);

        // The list starts empty, so the pager has no pages until trainInfo fills this list and
        // notifies mAdapter.
        fragments = new ArrayList<>();
        // These three titles line up with the fragments that trainInfo adds in the same order:
        // detail, chapters, comments.
        titles = new String[]{"培训详情", "培训目录", "培训评价"};
        mAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getTrainInfo(courseId);
    }

    @Override
    public void trainInfo(CourseInfoDetailBean data) {
        CourseInfoDetailBean.InfoBean info = data.getInfo();
        GlideManager.getInstance().setCommonPhoto(coverImg, this, info.getCover());
        titleTv.setText(info.getTitle());
        timeTv.setText("开课时间:" + info.getStart_date());
        addressTv.setText("开课地址:" + info.getAddress());
        teacherTv.setText("授课老师:" + info.getTeacher_name());
        // An empty or null department shows the placeholder "暂无部门" instead.
        departTv.setText("培训部门:" + (TextUtils.isEmpty(info.getDepartment()) ? "暂无部门" : info.getDepartment()));
        // Html.fromHtml lets the remaining-seats part show in grey #999999 after the enrolled
        // count.
        peopleTv.setText(Html.fromHtml("已报名:" + info.getStudy_count() + "<font color=#999999>（剩余" + info.getSurplus_num() + "名额）</font>"));

        // State 0 gives a clickable button that calls joinStudy. States 1, 2/4 and 3/5 give fixed
        // labels that cannot be clicked. Any other value leaves the button as the layout set it.
        switch (data.getInfo().getIs_add()) {
            case 0:
                buyTv.setText("立即报名");
                buyTv.setBackgroundColor(getResources().getColor(R.color.color_ed8914));
                buyTv.setClickable(true);
                buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.joinStudy(courseId);
                    }
                });
                break;
            case 1:
                buyTv.setText("已加入");
                buyTv.setBackgroundColor(getResources().getColor(R.color.color_ed8914));
                buyTv.setClickable(false);
                break;
            case 2:
            case 4:
                buyTv.setText("已截止");
                buyTv.setBackgroundColor(getResources().getColor(R.color.color_ed8914));
                buyTv.setClickable(false);
                break;
            case 3:
            case 5:
                buyTv.setText("已结束");
                buyTv.setBackgroundColor(getResources().getColor(R.color.color_ed8914));
                buyTv.setClickable(false);
                break;
        }


        // Both fragments get true as their last argument. The chapter fragment also gets the title
        // and cover so it can show them.
        detailFragment = NewDetailFragment.newInstance(info.getDetails(), data.getCourse(), true);
        chapterFragment = NewChapterFragment.newInstance(info.getTitle(), info.getCover(), data.getChapter(), true);
        commentFragment = CommentFragment.newInstance(courseId);
        // Clearing first keeps a repeated trainInfo call from adding a second set of tabs; the add
        // order must match titles.
        fragments.clear();
        fragments.add(detailFragment);
        fragments.add(chapterFragment);
        fragments.add(commentFragment);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void errorView() {
        // Hides the whole content area and turns the enrol button into an empty, unclickable view.
        coordinator.setVisibility(View.GONE);
        buyTv.setClickable(false);
        buyTv.setText("");
    }
}
