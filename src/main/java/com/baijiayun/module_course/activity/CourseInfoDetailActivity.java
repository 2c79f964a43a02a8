/*
 * Shows one course: a header with cover, title, teachers, price and a buy button, above a pager
 * with detail, chapter and comment tabs. initView binds views and attaches an adapter to an empty
 * fragment list, registerListener wires the buttons, and processLogic asks the presenter for
 * course info and coupons. The presenter answers through the view methods: courseInfo fills the
 * header and refills the tab list in place, while the buy path ends in confirmOrder or a password
 * dialog. An order returning RESULT_OK on request 101 makes the screen reload the course, so
 * courseInfo must cope with running more than once.
 */
package com.baijiayun.module_course.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponCollectDialog;
import com.baijiayun.module_common.template.shopdetail.CouponLayout;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.CoursePagerAdapter;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.fragment.CommentFragment;
import com.baijiayun.module_course.fragment.NewChapterFragment;
import com.baijiayun.module_course.fragment.NewDetailFragment;
import com.baijiayun.module_course.mvp.contract.CourseInfoDetailContract;
import com.baijiayun.module_course.mvp.presenter.CourseInfoDetailPresenter;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情activity
 */

@Route(path = "/course/newinfo")
public class CourseInfoDetailActivity extends MvpActivity<CourseInfoDetailPresenter> implements CourseInfoDetailContract.ICourseInfoDetailView{

    private TopBarView topBarView;
    private TextView titleTv;
    private TextView contentTV;
    private TextView teacherTv;
    private TextView priceTv;
    private TextView buyTv;
    private ImageView shareImg;
    private ImageView starImg;
    private ImageView coverImg;

    private TabLayout mTab;
    private ViewPager mViewPager;
    /**
     * Handed to the pager adapter in initView and refilled in place by courseInfo; its order must
     * match titles.
     */
    private List<Fragment> fragments;
    private String[] titles;
    private CoursePagerAdapter mAdapter;
    private NewDetailFragment detailFragment;//详情
    private NewChapterFragment chapterFragment;//目录
    private CommentFragment commentFragment;//评价
    private AppBarLayout appBarLayout;//可折叠布局

    private RelativeLayout rlAll;
    private RelativeLayout yhqRl;
    private CouponLayout yhqCouponLayout;

    /**
     * Read from the intent extra, kept as a string and passed to almost every presenter call.
     */
    String courseId;
    public static final String EXTRA_COURSE_ID = "course_id";
    private CommonDialog commonDialog;
    private CouponCollectDialog mCollectCouponDialog;

    private LinearLayout mCourseTeacherLl;

    /**
     * The returned presenter becomes mPresenter, which every listener and callback below uses.
     */
    @Override
    protected CourseInfoDetailPresenter onCreatePresenter() {
        return new CourseInfoDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_detail);
        rlAll = (RelativeLayout)findViewById(R.id.rl_all);
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        topBarView.getCenterTextView().setText(R.string.course_course_detail);
        appBarLayout = (AppBarLayout)findViewById(R.id.appBar);

        yhqRl = (RelativeLayout)findViewById(R.id.rl_yhq);
        yhqCouponLayout = (CouponLayout)findViewById(R.id.cl_yhq);
        View rightView = topBarView.getRightCustomView();
        shareImg = (ImageView) rightView.findViewById(R.id.iv_share);
        starImg = (ImageView) rightView.findViewById(R.id.iv_star);
        mTab = (TabLayout)findViewById(R.id.tab_course_detail);
        mViewPager = (ViewPager)findViewById(R.id.vp_course_detail);
        coverImg = (ImageView) findViewById(R.id.img_course_cover);
        titleTv = (TextView) findViewById(R.id.tv_course_title);
        contentTV = (TextView) findViewById(R.id.tv_course_content);
        teacherTv = (TextView) findViewById(R.id.tv_course_teacher);
        priceTv = (TextView) findViewById(R.id.tv_course_price);
        buyTv = (TextView) findViewById(R.id.tv_course_buy);
        // The literal key equals EXTRA_COURSE_ID.
        courseId = getIntent().getStringExtra("course_id");

        fragments = new ArrayList<>();
        // Index 1 is the chapter tab, which study and confirmPassword select with
        // setCurrentItem(1).
        titles = new String[]{"课程详情", "课程目录", "课程评价"};
        // The list is still empty here; pages appear only after courseInfo adds the fragments and
        // notifies the adapter.
        mAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        mTab.setupWithViewPager(mViewPager);

        mCourseTeacherLl = (LinearLayout) findViewById(R.id.ll_course_teacher);
    }

    /**
     * Every action except the back button first passes checkLogin, so nothing reaches the
     * presenter for a logged-out user.
     */
    @Override
    protected void registerListener() {
        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action == TopBarView.ACTION_LEFT_BUTTON){
                    finish();
                }
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    // handleShare takes an int, so the string id is parsed at click time.
                    mPresenter.handleShare(Integer.parseInt(courseId));
                }
            }
        });
        starImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    mPresenter.handleStar(courseId);
                }
            }
        });
        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    mPresenter.buy(courseId);
                }
            }
        });
        yhqCouponLayout.setCouponImgClickListener(new CouponLayout.CouponClickListener() {
            @Override
            public void onCouponClick(List<CouponBean> list) {
                if(checkLogin()){
                    showCouponDialog( list);
                }

            }
        });


    }

    /**
     * Course info and coupons are requested separately, and each answer arrives through its own
     * callback.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getCourseInfo(courseId);
        // The coupon request needs a user id; an empty string is sent when no user is stored.
        UserLoginBean userInfoBean = AppUserInfoHelper.getInstance().getUserInfo();
        if(userInfoBean != null){
            mPresenter.getCouponList(courseId, userInfoBean.getUid());
        }else{
            mPresenter.getCouponList(courseId, "");
        }

    }

    /**
     * Can run several times, after the first load and after each reload from onActivityResult, so
     * it clears earlier teacher views and earlier tabs before adding new ones.
     */
    @Override
    public void courseInfo(CourseInfoDetailBean bean) {
        GlideManager.getInstance().setCommonPhoto(coverImg, this, bean.getInfo().getCover());
        titleTv.setText(bean.getInfo().getTitle());
        List<CourseInfoDetailBean.TeacherBean> teacherBeans = bean.getTeacher();
        teacherTv.setText("讲师：");
        // Only views tagged with the layout itself are removed, which leaves the static children
        // alone; walking backwards keeps unvisited indices valid as children are removed.
        for (int i = mCourseTeacherLl.getChildCount() - 1; i >= 0; i--) {
            if (mCourseTeacherLl.getChildAt(i).getTag() == mCourseTeacherLl) {
                mCourseTeacherLl.removeViewAt(i);
            }
        }
        for (int i = 0; i < teacherBeans.size(); i++) {
            TextView tv = new TextView(this);
            // The tag marks this view as generated, so the loop above can find it on the next
            // call.
            tv.setTag(mCourseTeacherLl);
            tv.setText(teacherBeans.get(i).getName());
            tv.setTextColor(getResources().getColor(R.color.color_ed8914));
            tv.setTextSize(12);
            mCourseTeacherLl.addView(tv);

            // Copied into finals so each click listener keeps its own teacher.
            final String teacherId = String.valueOf(teacherBeans.get(i).getId());
            final String teacherName = teacherBeans.get(i).getName();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkLogin()){
                        // If the teacher is the logged-in user, the live room opens as self with
                        // no title or id; otherwise the teacher's name and id are passed.
                        if(teacherId.equals(AppUserInfoHelper.getInstance().getUserInfo().getUid())){
                            // 讲师
                            ARouter.getInstance().build("/liveroom/main")
                                    .withString("isSelf", "1")
                                    .navigation();
                        }else{
                            // 讲师
                            ARouter.getInstance().build("/liveroom/main")
                                    .withString("isSelf", "0")
                                    .withString("title", teacherName)
                                    .withString("id", teacherId)
                                    .navigation();
                        }
                    }
                }
            });
        }
        contentTV.setText(bean.getInfo().getSubtitle());
        // A price of zero means a free course: the coupon row is hidden and the price shows as
        // free text.
        if(bean.getInfo().getPrice() == 0){
            priceTv.setText("免费");
            priceTv.setTextColor(getResources().getColor(R.color.text_color_green));

            yhqCouponLayout.setVisibility(View.GONE);
            yhqRl.setVisibility(View.GONE);
            buyTv.setText("加入学习");
        }else{
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Price is in cents and divided as a float, so 1990 becomes 19.9 and is formatted as
            // "19.90".
            priceTv.setText(decimalFormat.format(bean.getInfo().getPrice()/100f));
            Drawable drawableLeft = getResources().getDrawable(
                    R.drawable.order_rmb);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                    drawableLeft.getMinimumHeight());
            priceTv.setCompoundDrawables(drawableLeft,null,null,null);
            yhqCouponLayout.setVisibility(View.VISIBLE);
            yhqRl.setVisibility(View.VISIBLE);
            buyTv.setText("立即购买");
        }

        // is_collect equal to 1 shows the filled star.
        showStarView(bean.getInfo().getIs_collect() == 1);

        // Replaces the button text set just above: free courses check is_add, paid ones check
        // is_buy.
        if(bean.getInfo().getPrice() == 0){
            if(bean.getInfo().getIs_add() == 1){
                buyTv.setText(R.string.course_study_now);
            }else{
                buyTv.setText(R.string.course_join_study);
            }
        }else{
            if(bean.getInfo().getIs_buy() == 1){
                buyTv.setText(R.string.course_watch_now);
            }else{
                buyTv.setText(R.string.course_buy_now);
            }
        }



        //课程详情
        detailFragment = NewDetailFragment.newInstance(bean.getInfo().getDetails(), bean.getCourse());
        //课程目录
        chapterFragment = NewChapterFragment.newInstance(bean.getInfo().getTitle(),
                bean.getInfo().getCover(), bean.getChapter(), courseId,
                bean.getInfo().getIs_collect());
        //课程评论
        commentFragment = CommentFragment.newInstance(courseId, bean.getUser_comment(), bean.getInfo().isBuy());

        // a reload (after a purchase) puts the three new tabs in place of the old ones
        fragments.clear();
        // Added in the same order as titles.
        fragments.add(detailFragment);
        fragments.add(chapterFragment);
        fragments.add(commentFragment);

        // Makes the pager rebuild its pages from the refilled list.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void showStarView(boolean collectionFlag) {
        starImg.setImageResource(collectionFlag ? R.drawable.news_collection_sele : R.drawable.news_collection);
    }

    /**
     * The comment data comes back through refreshComment(CourseInfoDetailBean), which hands it to
     * commentFragment.
     */
    public void refreshComment(){
        mPresenter.getComment(courseId);
    }

    @Override
    public void postResult() {
        // Returns RESULT_OK to the screen that started this one for a result.
        setResult(RESULT_OK);
    }

    @Override
    public void showShare(ShareInfo shareInfo) {
        if (shareInfo == null)
            return;
        // Adds the type and course id as a query to the shared address; for example, id 42 adds
        // "?type=1&id=42".
        shareInfo.setAddress(shareInfo.getAddress() + "?type=1&id=" + courseId);
        JPushHelper.getInstance().openShare(this,shareInfo, new JPushHelper.ShareListener(this));

    }

    /**
     * Shows the presenter's text on the button, then collapses the header and jumps to the chapter
     * tab.
     */
    @Override
    public void study(String res) {
        buyTv.setText(res);
        mViewPager.setCurrentItem(1);
        appBarLayout.setExpanded(false);
    }

    @Override
    public void showPswDialog() {
        showPasswordDialog();
    }

    @Override
    public void confirmOrder(CourseInfoDetailBean.InfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", bean.getId() + "");
        bundle.putString("teacher_name", bean.getTeacher_name());
        // Request code 101 is the one onActivityResult checks before reloading; the callback
        // closes the loading view once routing ends.
        ARouter.getInstance().build("/order/again").with(bundle).navigation(this, 101, new WeakActivityNavCallback(this));
    }
    
    /**
     * Called after the presenter accepts a password; it uses the same free/paid and joined/bought
     * rules as courseInfo.
     */
    @Override
    public void confirmPassword(CourseInfoDetailBean.InfoBean bean) {
        // Null until showPasswordDialog has run at least once.
        if(commonDialog != null){
            commonDialog.dismiss();
        }
        if(bean.getPrice() == 0){
            if(bean.getIs_add() == 1){
                buyTv.setText(R.string.course_study_now);
                appBarLayout.setExpanded(false);
                mViewPager.setCurrentItem(1);
            }else{
                buyTv.setText(R.string.course_join_study);

                // Not yet joined: the presenter performs the join.
                mPresenter.handleJoinClick(courseId);
            }
        }else{
            if(bean.getIs_buy() == 1){
                buyTv.setText(R.string.course_watch_now);
                appBarLayout.setExpanded(false);
                mViewPager.setCurrentItem(1);
            }else{
                buyTv.setText(R.string.course_buy_now);
                // Not yet bought: the presenter starts the purchase, which can lead to
                // confirmOrder.
                mPresenter.handleBuyClick(courseId);
            }
        }
    }

    @Override
    public void showCouponDialog(int position, int ret) {
        // Updates the coupon at that position in the dialog that showCouponDialog(List) created
        // earlier.
        mCollectCouponDialog.updateCoupon(position,ret);

    }

    @Override
    public void successCouponData(List<CouponBean> couponBeanList) {
        yhqCouponLayout.setCouponList(couponBeanList, 1, 1, false);
    }

    @Override
    public void errorView() {
        // Hides the whole content and leaves the buy button blank and unclickable.
        rlAll.setVisibility(View.GONE);
        buyTv.setClickable(false);
        buyTv.setText("");
    }

    @Override
    public void refreshComment(CourseInfoDetailBean bean) {
        // commentFragment is created in courseInfo, so this relies on course info having loaded
        // first.
        commentFragment.setBean(bean.getUser_comment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the order screen started from confirmOrder returns RESULT_OK.
        if(RESULT_OK == resultCode && requestCode == 101){
            mPresenter.getCourseInfo(courseId);
        }
    }

    /**
     * Builds a new dialog on each call and stores it in commonDialog so confirmPassword can
     * dismiss it.
     */
    private void showPasswordDialog() {

        commonDialog = new CommonDialog(this);
        View passwordView = View.inflate(this, R.layout.course_layout_course_password, null);
        final EditText passwordEt = (EditText) passwordView.findViewById(R.id.edt_psd);
        TextView closeTv = (TextView) passwordView.findViewById(R.id.tv_close);
        TextView commitTv = (TextView) passwordView.findViewById(R.id.tv_commit);

        passwordEt.requestFocus();

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd = passwordEt.getText().toString();
                // An empty password is rejected locally with a toast and never reaches the
                // presenter.
                if(TextUtils.isEmpty(psd)){
                    showToastMsg("请输入密码");
                    return;
                }
                // The presenter's result comes back through confirmPassword.
                mPresenter.checkPassword(courseId, psd);
            }
        });
        commonDialog.setCustomView(passwordView).show();
    }

    public void showCouponDialog( List<CouponBean> couponBeanList){
        // The dialog is built only once, with the list from the first call; later calls show that
        // same dialog again.
        if(mCollectCouponDialog == null){
            mCollectCouponDialog = new CouponCollectDialog(this)
                    .setCouponList(couponBeanList)
                    .setOnCouponSelectDialogListener(new CouponCollectDialog.OnCouponSelectDialogListener() {
                        @Override
                        public void onCouponItemSelected(int pos, CouponBean item) {
                            // The presenter's result returns through showCouponDialog(int, int).
                            mPresenter.handleCouponClick(pos, item);
                        }
                    });

        }
        mCollectCouponDialog.show();
    }

    /**
     * 弱引用NavCallback
     */
    private static class WeakActivityNavCallback extends NavCallback {
        /**
         * A weak reference, so a pending navigation callback does not keep a finished activity in
         * memory.
         */
        private WeakReference<CourseInfoDetailActivity> activityRef;

        public WeakActivityNavCallback(CourseInfoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onArrival(Postcard postcard) {
            // Arrival and interruption both end in dismissLoading, so the loading view closes on
            // either outcome.
            dismissLoading();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            // Keeps the parent's interrupt handling before closing the loading view.
            super.onInterrupt(postcard);
            dismissLoading();
        }

        private void dismissLoading() {
            // If the activity has already been collected, nothing happens.
            final CourseInfoDetailActivity activity = activityRef.get();
            if (activity != null) {
                // closeLoadV is posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeLoadV();
                    }
                });
            }
        }
    }
}
