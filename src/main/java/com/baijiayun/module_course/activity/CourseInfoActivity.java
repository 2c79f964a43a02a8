/*
 * Shows one course's detail screen, loaded by course id, with a header (cover, title, teacher,
 * price, coupon bar), three tabs (details, chapters, comments) and a bottom action button. The id
 * from the launching intent goes to the presenter, which calls back into successCourseInfo and
 * successCouponData to fill the views. The price and the join, buy and password flags on the
 * returned detail choose the button's label and click action. Star, share and coupon actions pass
 * a login check first, and a login event from the bus reloads the course. Ordering goes through
 * ARouter, with a loading view that a weakly held navigation callback closes.
 */
package com.baijiayun.module_course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.AdapterImageView;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.coorinator.CoordinatorTabLayout;
import com.baijiayun.basic.widget.dialog.CommonDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_common.common.bean.CourseDetailBean;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponCollectDialog;
import com.baijiayun.module_common.template.shopdetail.CouponLayout;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.fragment.ChapterFragment;
import com.baijiayun.module_course.fragment.CommentFragment;
import com.baijiayun.module_course.fragment.DetailFragment;
import com.baijiayun.module_course.mvp.contract.CourseInfoContract;
import com.baijiayun.module_course.mvp.presenter.CourseInfoPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets ARouter open this screen by path, besides the explicit intent built in newInstance.
 */
@Route(path = "/course/info")
public class CourseInfoActivity extends MvpActivity<CourseInfoPresenter> implements CourseInfoContract.ICourseInfoView {

    /**
     * Intent extra key that newInstance writes and initView reads back into courseId.
     */
    public static final String EXTRA_COURSE_ID = "course_id";
    private CouponLayout mCouponLayout;
    private ViewPager mViewPager;
    private CoordinatorTabLayout mCoordinatorTabLayout;
    private TopBarView mTopBarView;
    private AdapterImageView mCourseImg;
    private TextView mTitleTxt;
    private TextView mSubtitleTxt;
    private TextView mPriceTxt;
    private TextView mDescTxt;
    private TextView mTvBuy;
    private ImageView mShareIv, mStarIv;
    /**
     * Built lazily on the first coupon click and then reused, so it keeps the list it was built
     * with.
     */
    private CouponCollectDialog mCollectCouponDialog;
    /**
     * Null if the activity was started without the extra; every presenter call here passes it on
     * unchanged.
     */
    private String courseId;
    /**
     * Holds the latest password dialog so confirmPassword can dismiss it after the password is
     * accepted.
     */
    private CommonDialog commonDialog;
    private MultipleStatusView multipleStatusView;
    private View topLayout;

    public static void newInstance(Context context, String courseId) {
        // Wraps the id in an intent extra so initView can read it through EXTRA_COURSE_ID.
        context.startActivity(new Intent(context, CourseInfoActivity.class).putExtra(EXTRA_COURSE_ID, courseId));
    }

    @Override
    protected CourseInfoPresenter onCreatePresenter() {
        return new CourseInfoPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_detail);
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        mTopBarView = (TopBarView) getViewById(R.id.top_bar_view);
        mTopBarView.getCenterTextView().setText(R.string.course_course_detail);
        View rightView = mTopBarView.getRightCustomView();
        mShareIv = (ImageView) rightView.findViewById(R.id.iv_share);
        mStarIv = (ImageView) rightView.findViewById(R.id.iv_star);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        multipleStatusView.setContentViewResId(R.layout.common_layout_detail);
        mCoordinatorTabLayout = (CoordinatorTabLayout) getViewById(R.id.coordinatortablayout);
        mViewPager = (ViewPager) getViewById(R.id.vp);
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        // mCouponLayout is created only inside setupSalesLayout, so this call must come before
        // registerListener and successCourseInfo touch it.
        topLayout = setupSalesLayout(R.layout.course_layout_course_info_top);
        mCoordinatorTabLayout.setTopLayout(topLayout);
        mCourseImg = (AdapterImageView) findViewById(R.id.course_img);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mSubtitleTxt = (TextView) findViewById(R.id.subtitle_txt);
        mPriceTxt = (TextView) findViewById(R.id.price_txt);
        mDescTxt = (TextView) findViewById(R.id.desc_txt);
    }

    /**
     * Builds the collapsible header: the inflated layout on top, then a white coupon bar 50dp high
     * with a 10dp top margin, in a vertical LinearLayout with 10dp bottom padding.
     */
    private View setupSalesLayout(int resId) {
        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setPadding(0, 0, 0, DensityUtil.dp2px(10f));
        // Inflated without a parent; the LayoutParams passed to addView on the next line give it
        // full width and content height.
        View view = LayoutInflater.from(this).inflate(resId, null);
        topLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50f));
        linearLayoutParams.topMargin = DensityUtil.dp2px(10f);
        mCouponLayout = new CouponLayout(this);
        mCouponLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mCouponLayout.setLayoutParams(linearLayoutParams);
        topLayout.addView(mCouponLayout);
        return topLayout;
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        mStarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star toggle is sent only when checkLogin returns true; the presenter's reply
                // comes back through showStarView.
                if (checkLogin()) {
                    mPresenter.handleStar(courseId);
                }
            }
        });
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // courseId must be a decimal integer string here, or parseInt throws
                    // NumberFormatException inside the click handler.
                    mPresenter.handleShare(Integer.parseInt(courseId));
                }
            }
        });


        mCouponLayout.setCouponImgClickListener(new CouponLayout.CouponClickListener() {
            @Override
            public void onCouponClick(List<CouponBean> beans) {
                if (checkLogin()) {
                    // The beans come from the coupon bar, filled earlier by successCouponData.
                    showCouponDialog(beans);
                }
            }
        });

        //监听支付操作
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onOrderMessage((RxOrderMessage) o);
            }

            public void onOrderMessage(RxOrderMessage event) throws Exception {
                event.getActionType();
            }
        });


        //监听登录操作
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onLoginMessage((RxLoginBean) o);
            }

            public void onLoginMessage(RxLoginBean event) throws Exception {
                // Only login events of type 1002 trigger a reload, so flags such as is_collect and
                // is_buy are fetched again for the new user; the coupon list is not reloaded here.
                if (event.getLoginType() == 1002) {
                    mPresenter.getCourseInfo(courseId);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Course info is always requested, while coupons are fetched only when a logged-in user
        // exists, because that call needs the user's uid.
        mPresenter.getCourseInfo(courseId);
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        if (userLoginBean != null) {
            mPresenter.getCouponList(courseId, userLoginBean.getUid());
        }
    }

    @Override
    public void successCourseInfo(CourseInfoBean courseInfoBean) {
        // Switches the status view to content before filling it; detailBean must be non-null, or
        // the price lookup below throws.
        multipleStatusView.showContent();
        final CourseDetailBean detailBean = courseInfoBean.getInfo();
        List<CourseInfoBean.CourseBean> courseBeans = courseInfoBean.getCourse();
        List<CourseInfoBean.ChapterBean> chapterBeans = courseInfoBean.getChapter();
        courseInfoBean.getTeacher();
        String priceStr = PriceUtil.getYuanPrice(detailBean.getPrice());
        // A price of 0 takes the free path: coupons are hidden, a free label replaces the
        // formatted price, and the price drawables are cleared. Any other price shows the coupon
        // bar and the text from PriceUtil in red.
        if (detailBean.getPrice() == 0) {
            mCouponLayout.setVisibility(View.GONE);
            mPriceTxt.setText("免费");
            mPriceTxt.setTextColor(getResources().getColor(R.color.main_color_free));
            mPriceTxt.setCompoundDrawables(null, null, null, null);
        } else {
            mCouponLayout.setVisibility(View.VISIBLE);
            mPriceTxt.setText(priceStr);
            mPriceTxt.setTextColor(getResources().getColor(R.color.text_color_red));
        }
        String teacherStr = "讲师：" + detailBean.getTeacher_name();

        GlideManager.getInstance().setCommonPhoto(mCourseImg, this, detailBean.getCover());

        mTitleTxt.setText(detailBean.getTitle());
        mSubtitleTxt.setText(teacherStr);
        mDescTxt.setText(detailBean.getSubtitle());


        // Titles and fragments are matched by index, so these two lists must stay in the same
        // order: 0 details, 1 chapters, 2 comments. selectPage(1) elsewhere relies on index 1
        // being the chapters tab.
        List<String> titleLists = new ArrayList<>();
        titleLists.add("课程详情");
        titleLists.add("课程目录");
        titleLists.add("课程评价");

        List<Fragment> fragments = new ArrayList<>();
        // The raw cast requires getCourse to return an ArrayList; another List type would throw
        // ClassCastException.
        fragments.add(DetailFragment.newInstance(detailBean.getDetails(), (ArrayList) courseBeans));
        fragments.add(ChapterFragment.newInstance(detailBean.getTitle(), detailBean.getCover(), chapterBeans));
        fragments.add(CommentFragment.newInstance(courseId));

        // A new adapter is built on every successful load, including the reload after login, and
        // replaces the previous pages.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titleLists);
        mViewPager.setAdapter(adapter);

        mCoordinatorTabLayout.setBackEnable(true).setupWithViewPager(mViewPager);
        // Resets to the details tab each time data loads.
        selectPage(0);
        // is_collect of 1 means starred; any other value shows the plain star.
        showStarView(detailBean.getIs_collect() == 1);
        showBuyView(detailBean);
    }

    @Override
    public void successCouponData(List<CouponBean> list) {
        // The trailing arguments 1, 1 and false are passed straight to CouponLayout.
        mCouponLayout.setCouponList(list, 1, 1, false);
    }

    /**
     * Moves the tab strip and the pager together so the selected tab and the visible page stay in
     * step.
     */
    private void selectPage(int index) {
        mCoordinatorTabLayout.selectTab(index);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void showStarView(boolean isCollect) {
        mStarIv.setImageResource(isCollect ? R.mipmap.common_star_after : R.mipmap.common_star);
    }

    @Override
    public void showShare(ShareInfo shareInfo) {
        if (shareInfo == null) return;
        // Adds the course id as a query string, e.g. address A with courseId 42 becomes
        // A?type=1&id=42.
        shareInfo.setAddress(shareInfo.getAddress() + "?type=1&id=" + courseId);
        JPushHelper.getInstance().openShare(this, shareInfo, new JPushHelper.ShareListener(this));

    }

    public void showCouponDialog(List<CouponBean> couponBeans) {
        // Only the first call creates the dialog and binds its list; later calls show the same
        // instance and ignore the couponBeans argument.
        if (mCollectCouponDialog == null) {
            mCollectCouponDialog = new CouponCollectDialog(this)
                    .setCouponList(couponBeans)
                    .setOnCouponSelectDialogListener(new CouponCollectDialog.OnCouponSelectDialogListener() {
                        @Override
                        public void onCouponItemSelected(int position, CouponBean couponBean) {
                            // The presenter decides the result of the coupon click and reports it
                            // back through showCouponDialog(int, int).
                            mPresenter.handleCouponClick(position, couponBean);
                        }
                    });
        }
        mCollectCouponDialog.show();
    }

    @Override
    public void showCouponDialog(int position, int status) {
        // Requires the dialog to exist already, which holds once the coupon dialog has been opened
        // by showCouponDialog(List).
        mCollectCouponDialog.updateCoupon(position, status);
    }

    private void showPasswordDialog(final CourseDetailBean bean) {
        // A new dialog is built on each call and replaces the field's previous reference.
        commonDialog = new CommonDialog(this);
        View view = View.inflate(this, R.layout.course_layout_course_password, null);
        final EditText editText = (EditText) view.findViewById(R.id.edt_psd);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        editText.requestFocus();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty input shows a toast and leaves the dialog open; any non-empty text goes to
                // the presenter along with the detail bean, and the presenter can answer with
                // confirmPassword.
                if (TextUtils.isEmpty(content)) {
                    showToastMsg("请输入密码");
                    return;
                }
                mPresenter.checkPassword(courseId, content, bean);
            }
        });
        commonDialog.setCustomView(view).show();

    }

    private boolean isPassword(int is_password) {

        // Only the value 1 counts as password-protected.
        return is_password == 1;
    }

    @Override
    public void showBuyView(final CourseDetailBean bean) {
        // Arms the button for one of four cases from price, is_add and is_buy. Free and joined, or
        // paid and bought, both collapse the header and open the chapters tab. Free and not joined
        // leads to joining, and paid and not bought leads to buying. The last two open the
        // password dialog first when is_password is 1.
        if (bean.getPrice() == 0) {
            if (bean.getIs_add() == 1) {
                //已学习
                mTvBuy.setText(R.string.course_study_now);
                mTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing the app bar gives the chapters list the full screen height.
                        mCoordinatorTabLayout.getAppBarLayout().setExpanded(false);
                        selectPage(1);
                    }
                });
            } else {
                //未加入学习
                mTvBuy.setText(R.string.course_join_study);
                mTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPassword(bean.getIs_password())) {
                            showPasswordDialog(bean);
                        } else {
                            mPresenter.handleJoinClick(courseId, bean);
                        }
                    }
                });
            }
        } else {
            //收费情况
            if (bean.getIs_buy() == 1) {
                //已购买
                mTvBuy.setText(R.string.course_watch_now);
                mTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCoordinatorTabLayout.getAppBarLayout().setExpanded(false);
                        selectPage(1);                    }
                });
            } else {
                //未购买
                mTvBuy.setText(R.string.course_buy_now);
                mTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPassword(bean.getIs_password())) {
                            showPasswordDialog(bean);
                        } else {
                            mPresenter.handleBuyClick(courseId);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void confirmPassword(CourseDetailBean bean) {
        // The null check covers a call that comes before any password dialog was created.
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        // Uses the same four cases as showBuyView, but runs the chosen action at once instead of
        // only arming the button, because the password has already been accepted.
        if (bean.getPrice() == 0) {
            if (bean.getIs_add() == 1) {
                //已学习
                mTvBuy.setText(R.string.course_study_now);
                mCoordinatorTabLayout.getAppBarLayout().setExpanded(false);
                selectPage(1);

            } else {
                //未加入学习
                mTvBuy.setText(R.string.course_join_study);
                mPresenter.handleJoinClick(courseId, bean);
            }
        } else {
            //收费情况
            if (bean.getIs_buy() == 1) {
                //已购买
                mTvBuy.setText(R.string.course_watch_now);
                mCoordinatorTabLayout.getAppBarLayout().setExpanded(false);
                selectPage(1);

            } else {
                //未购买
                mTvBuy.setText(R.string.course_buy_now);
                mPresenter.handleBuyClick(courseId);

            }
        }


    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void confirmOrder(CourseDetailBean detailBean) {
        // Shows a loading view that only WeakActivityNavCallback closes, when navigation arrives
        // or is interrupted.
        showLoadV();
        Bundle bundle = new Bundle();
        // The order route receives the course id as a string under shop_id, e.g. id 42 becomes
        // "42".
        bundle.putString("shop_id", String.valueOf(detailBean.getId()));
        bundle.putString("teacher_name", detailBean.getTeacher_name());
        ARouter.getInstance().build("/order/again").with(bundle).navigation(this, new WeakActivityNavCallback(this));
    }


    @Override
    public void postResult() {
        // Marks the result as OK for whichever caller started this activity for a result.
        setResult(RESULT_OK);
    }

    /**
     * Holds the activity through a WeakReference so a pending navigation callback does not keep a
     * finished activity alive. It closes the loading view only on arrival or interrupt.
     */
    private static class WeakActivityNavCallback extends NavCallback {
        private WeakReference<CourseInfoActivity> activityRef;

        public WeakActivityNavCallback(CourseInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onArrival(Postcard postcard) {
            closeLoadingView();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            // Keeps the parent's interrupt handling before closing the loading view.
            super.onInterrupt(postcard);
            closeLoadingView();
        }


        private void closeLoadingView() {
            // Returns null once the activity has been collected, and the close is then skipped.
            final CourseInfoActivity activity = activityRef.get();
            if (activity != null) {
                // Posts the close to the UI thread, since the code does not rely on the thread the
                // router calls back on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeLoadV();
                    }
                });
            }
        }

    }


    @Override
    public void successBjyToken(BjyToken bjyToken) {
    }

}
