/*
 * Base screen for a product detail page. It has a top bar with share and star actions, and a
 * collapsing top area made of the subclass layout plus a coupon strip. It also has a tabbed pager
 * for lower content and buy buttons at the bottom. The presenter drives it through the IDetailView
 * methods. Clicks here call back into the presenter or into the abstract hooks onJoinGroup,
 * initTopLayout, getTopLayoutRes and getTitleRes. While an active group buy is shown, a handler
 * ticks once a second and pushes the current time into the group layout and any open group list
 * dialog until the activity is destroyed.
 */
package com.baijiayun.module_common.template.shopdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.coorinator.CoordinatorTabLayout;
import com.baijiayun.basic.widget.dialog.CommonListDialog;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponCollectDialog;
import com.baijiayun.module_common.groupbuy.adapter.GroupAdapter;
import com.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.baijiayun.module_common.groupbuy.widget.GroupItemView;
import com.baijiayun.module_common.groupbuy.widget.GroupLayoutView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class DetailActivity<P extends DetailPresenter> extends MvpActivity<P> implements IDetailView {

    public static final String EXTRA_GROUP_BUY = "group_buy";
    protected MultipleStatusView multipleStatusView;
    private TopBarView mTopBarView;
    private ImageView mShareIv;
    private ImageView mStarIv;
    private CoordinatorTabLayout mCoordinatorTabLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private TextView mBottomBuyTv;
    private TextView mSingleBuyTv;
    private TextView mGroupBuyTv;

    protected GroupLayoutView mGroupBuyLayout;
    protected JoinVipLayout mJoinVipLayout;
    protected CouponLayout mCouponLayout;
    /**
     * Rebuilt each time the group list is opened; the countdown reads it to refresh rows while it
     * is showing.
     */
    private CommonListDialog mGroupDialog;
    /**
     * Exists only after an active group buy has been shown, and is cleared in onDestroy.
     */
    private GroupCountDownHandler groupCountDownHandler;
    /**
     * Created on the first coupon tap and reused afterwards, so it keeps the coupon list it was
     * built with.
     */
    private CouponCollectDialog mCollectCouponDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_detail);
        mTopBarView = (TopBarView) getViewById(R.id.top_bar_view);
        mTopBarView.getCenterTextView().setText(getTitleRes());
        View rightCustom = mTopBarView.getRightCustomView();
        mShareIv = (ImageView) rightCustom.findViewById(R.id.iv_share);
        mStarIv = (ImageView) rightCustom.findViewById(R.id.iv_star);

        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        // The detail content lives inside the status view so that loading, empty, error and
        // no-network states can replace it.
        multipleStatusView.setContentViewResId(R.layout.common_layout_detail);

        mCoordinatorTabLayout = (CoordinatorTabLayout) getViewById(R.id.coordinatortablayout);
        mViewPager = (ViewPager) getViewById(R.id.vp);


        // mCouponLayout is created inside this call, so it is already set by the time
        // initTopLayout runs.
        View v = setupSalesLayout(getTopLayoutRes());
        mCoordinatorTabLayout.setTopLayout(v);
        initTopLayout();
    }

    /**
     * Wraps the subclass layout in a vertical column with the coupon strip below it. The strip is
     * full width and 50dp tall with a 10dp top margin, and the column has 10dp of bottom padding.
     */
    private View setupSalesLayout(int layout) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(10));
        View topLayout = LayoutInflater.from(this).inflate(layout, null);
        linearLayout.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams couponParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
        couponParams.topMargin = DensityUtil.dp2px(10);
        mCouponLayout = new CouponLayout(this);
        mCouponLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mCouponLayout.setLayoutParams(couponParams);
        linearLayout.addView(mCouponLayout);
        return linearLayout;
    }

    protected abstract void initTopLayout();


    @Override
    protected void registerListener() {

        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        mStarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starring and sharing need a logged-in user; checkLogin decides whether the
                // presenter is called.
                if (checkLogin())
                    mPresenter.handleStar();
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin())
                    mPresenter.getShareInfo();
            }
        });
        mJoinVipLayout.setJoinVipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    ARouter.getInstance().build("/user/membercenter")
                            .navigation();
                }
            }
        });
        mCouponLayout.setCouponImgClickListener(new CouponLayout.CouponClickListener() {
            @Override
            public void onCouponClick(List<CouponBean> couponList) {
                if (checkLogin()) {
                    // Only the first tap builds the dialog. Later taps show the same instance even
                    // if setCouponList has since replaced the list.
                    if (mCollectCouponDialog == null) {
                        mCollectCouponDialog = new CouponCollectDialog(DetailActivity.this)
                                .setCouponList(couponList)
                                .setOnCouponSelectDialogListener(new CouponCollectDialog.OnCouponSelectDialogListener() {
                                    @Override
                                    public void onCouponItemSelected(int index, CouponBean item) {
                                        mPresenter.handleCouponCollect(index, item);
                                    }
                                });
                    }
                    mCollectCouponDialog.show();
                }
            }
        });

        mGroupBuyLayout.setOnJoinGroupListener(new GroupLayoutView.OnJoinGroupListener() {
            @Override
            public void onJoinGroupClick(int groupId, int spellId) {
                // The group id from the layout is dropped; subclasses receive only the spell id.
                onJoinGroup(spellId);
            }
        });

        mGroupBuyLayout.setOnGroupBuyClickListener(new GroupLayoutView.OnGroupBuyClickListener() {
            @Override
            public void onGroupBuyClick(GroupBuyBean bean) {
                showSpellDialog(bean);
            }
        });
        mSingleBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single purchase reuses whatever click handler is on the main buy button, which
                // subclasses reach through getBottomBuyTextView.
                mBottomBuyTv.performClick();
            }
        });
        mGroupBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes spell id 0, unlike the group-list path, which passes the chosen row's
                // spell id.
                onJoinGroup(0);
            }
        });
    }

    private void showSpellDialog(GroupBuyBean bean) {
        List<GroupItemBean> itemList = bean.getGroupList();
        // Nothing opens when the group list is null or empty.
        if (itemList != null && itemList.size() > 0) {
            // Each open creates a new dialog and stores it in mGroupDialog, the instance that
            // updateShowingGroupItem checks.
            mGroupDialog = BJYDialogFactory.buildCommonListDialog(DetailActivity.this)
                    .setTitleTxt(R.string.common_group_buy_doing);
            GroupAdapter adapter = new GroupAdapter(DetailActivity.this);
            adapter.addAll(itemList);
            adapter.setJoinGroupListener(new GroupItemView.OnJoinGroupListener() {
                @Override
                public void onJoinGroup(int spellId) {
                    DetailActivity.this.onJoinGroup(spellId);
                    // Joining from a row also closes the list.
                    mGroupDialog.dismiss();
                }
            });
            mGroupDialog.getRecyclerView().setAdapter(adapter);
            mGroupDialog.show();
        }
    }

    protected abstract void onJoinGroup(int spellId);

    @Override
    public void share(ShareInfo shareInfo) {
        // A null share info is ignored.
        if (shareInfo == null) {
            return;
        }
        JPushHelper.ShareListener listener = new JPushHelper.ShareListener(this);
        JPushHelper.getInstance().openShare(this, shareInfo, listener);
    }

    @Override
    public void showStarResult(boolean isStar) {
        mStarIv.setImageResource(isStar ? R.mipmap.common_star_after : R.mipmap.common_star);
    }

    public TextView getBottomBuyTextView() {
        return mBottomBuyTv;
    }

    public void setBottomLayout(List<String> tabTitles, List<Fragment> pagerList) {
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), pagerList, tabTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mCoordinatorTabLayout.setBackEnable(true).setupWithViewPager(mViewPager);
    }

    @Override
    public void handleCouponCollect(int position, int status) {
        // Relies on mCollectCouponDialog having been created by an earlier coupon tap; position
        // refers to the dialog's list.
        mCollectCouponDialog.updateCoupon(position, status);
    }

    public void selectPage(int pos) {
        // Tab and pager are moved together so the selected tab matches the page shown.
        mCoordinatorTabLayout.selectTab(pos);
        mViewPager.setCurrentItem(pos);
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
    public void confirmOrder(int shopId, int shopType, int price) {
        // These bundle keys are what the /order/again route receives. The loading view stays up
        // until navigation arrives or is interrupted.
        Bundle bundle = new Bundle();
        bundle.putInt("shop_type", shopType);
        bundle.putInt("shop_id", shopId);
        bundle.putInt("shop_price", price);
        showLoadV();
        ARouter.getInstance().build("/order/again")
                .with(bundle)
                .navigation(this, new RouterCallback(this));
    }

    @Override
    public void confirmOrder(int shopId, int shopType, int price, int spellId, int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("shop_type", shopType);
        bundle.putInt("shop_id", shopId);
        bundle.putInt("shop_price", price);
        bundle.putInt("shop_spell_id", spellId);
        bundle.putInt("shop_group_id", groupId);
        showLoadV();
        ARouter.getInstance().build("/order/again")
                .with(bundle)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        closeLoadV();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        super.onInterrupt(postcard);
                        closeLoadV();
                    }
                });
    }

    /**
     * Navigation callback that closes the loading view on arrival or interruption, holding the
     * activity only through a weak reference.
     */
    public static class RouterCallback extends NavCallback {
        private WeakReference<DetailActivity> activity;

        public RouterCallback(DetailActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onArrival(Postcard postcard) {
            closeLoadingV();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            super.onInterrupt(postcard);
            closeLoadingV();
        }

        private void closeLoadingV() {
            // Does nothing once the activity has been collected; otherwise closeLoadV is run on
            // the UI thread through runOnUiThread.
            final DetailActivity detailActivity = activity.get();
            if (detailActivity != null) {
                detailActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        detailActivity.closeLoadV();
                    }
                });
            }
        }
    }

    @Override
    public void postResult() {
        // Marks the result as OK for the calling screen; the presenter calls this after a
        // successful star toggle.
        setResult(RESULT_OK);
    }

    protected abstract int getTopLayoutRes();

    protected abstract int getTitleRes();

    @Override
    public void showSalesLayout(List<CouponBean> couponList, int groupPrice, int vipPrice, boolean isVipUser, GroupBuyBean bean) {
        // The coupon strip is shown or hidden separately from the group-buy branch below.
        mCouponLayout.setCouponList(couponList, groupPrice, vipPrice, isVipUser);
        // end_time is compared in seconds because the current time in milliseconds is divided by
        // 1000. For example, now = 5,000,999 ms gives 5,000 s, and an end_time of 5,000 counts as
        // ended.
        if (bean == null || bean.getEnd_time() <= System.currentTimeMillis() / 1000) {
            mGroupBuyLayout.setVisibility(View.GONE);
            // With no active group buy, the VIP discount row is shown instead.
            mJoinVipLayout.setVipDiscountPrice(isVipUser, groupPrice, vipPrice);
        } else {
            mJoinVipLayout.setVisibility(View.GONE);
            mGroupBuyLayout.showContent(bean);
            groupCountDownHandler = new GroupCountDownHandler(this);
            // Starts the once-a-second countdown; the first tick runs as soon as the message is
            // handled.
            groupCountDownHandler.sendEmptyMessage(GroupCountDownHandler.COUNT_DOWN);
        }
    }

    /**
     * Each tick passes the current time in milliseconds to the group layout and to the open
     * dialog's rows.
     */
    private void updateGroupBuy() {
        long time = System.currentTimeMillis();
        mGroupBuyLayout.updateTime(time);
        updateShowingGroupItem(time);
    }

    public void updateShowingGroupItem(long time) {
        if (mGroupDialog != null && mGroupDialog.isShowing()) {
            RecyclerView recyclerView = mGroupDialog.getRecyclerView();
            // Only rows currently attached to the RecyclerView are updated, and each child is cast
            // to GroupItemView.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                GroupItemView groupItemView = (GroupItemView) recyclerView.getChildAt(i);
                groupItemView.updateTime(time);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupCountDownHandler != null) {
            // Drops the pending tick so the countdown stops rescheduling itself.
            groupCountDownHandler.removeCallbacksAndMessages(null);
            groupCountDownHandler = null;
        }
    }

    @Override
    public void showNormalBuyLayout() {
        // Shows only the main buy button and hides the single and group pair that
        // showGroupBottomLayout shows.
        mBottomBuyTv.setVisibility(View.VISIBLE);
        mGroupBuyTv.setVisibility(View.GONE);
        mSingleBuyTv.setVisibility(View.GONE);
    }

    @Override
    public void showGroupBottomLayout(int singlePrice, int groupPrice) {
        mBottomBuyTv.setVisibility(View.GONE);
        mGroupBuyTv.setVisibility(View.VISIBLE);
        mSingleBuyTv.setVisibility(View.VISIBLE);
        // Both prices go through PriceUtil.getCommonPrice before being put into the format
        // strings.
        mSingleBuyTv.setText(getString(R.string.common_single_buy_format, PriceUtil.getCommonPrice(singlePrice)));
        mGroupBuyTv.setText(getString(R.string.common_group_buy_format, PriceUtil.getCommonPrice(groupPrice)));
    }

    /**
     * Handler bound to the looper of the thread that creates it. It holds the activity weakly so
     * queued ticks do not keep it alive.
     */
    public static class GroupCountDownHandler extends Handler {
        public static final int COUNT_DOWN = 22;
        private WeakReference<DetailActivity> refActivity;

        public GroupCountDownHandler(DetailActivity detailActivity) {
            this.refActivity = new WeakReference<>(detailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN:
                    DetailActivity detailActivity = refActivity.get();
                    if (detailActivity != null) {
                        detailActivity.updateGroupBuy();
                        // Schedules the next tick one second later. Once the activity is gone no
                        // new message is sent, so the chain stops.
                        sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
