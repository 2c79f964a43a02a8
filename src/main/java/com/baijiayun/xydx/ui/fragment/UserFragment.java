/*
 * Shows the "mine" screen: a header with the stored user's name, role labels and avatar, and a
 * list of UserItemView entries that each carry an ARouter path. Setup is lazy. onCreateViewLazy
 * inflates the layout, binds views through initView, registers bus and click listeners, then asks
 * the presenter for user data, which comes back through showLoginView or showNoLoginView. Each
 * entry click checks AppUserInfoHelper for a stored user and opens the login route when there is
 * none, otherwise the entry's path. Every lazy resume refreshes MainActivity's badge and repaints
 * the header text from the stored user.
 */
package com.baijiayun.xydx.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.SharedPrefsHelper;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.mvp.contract.MainUserContract;
import com.baijiayun.xydx.mvp.presenter.MainUserPresenter;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.baijiayun.xydx.view.UserItemView;

import io.reactivex.functions.Consumer;

/**
 * mine
 */
public class UserFragment extends MvpFragment<MainUserPresenter> implements MainUserContract.IMainUserView {

    /**
     * Placeholder strip at the top of the layout, shown only below API 23 (M).
     */
    private View fake_status_bar;

    /**
     * Header views, written by showLoginView, showNoLoginView and updateInfo.
     */
    private RelativeLayout mLoginLayout;
    private ImageView mUserHeadImg;
    private TextView mUserNameTxt;
    private TextView mUserTitleTxt;
    private TextView mUserTitleTxt2;
    private ImageView mUserNextImg;
    private UserItemView uivLiveRoom;  //直播
    private UserItemView uivFavorite;  //收藏
    private UserItemView uivDownload;  //下载
    private UserItemView uivLearn;  //待领取资料
    private UserItemView uivOrder;  //我的订单
    private UserItemView uivCoupon;  //我的优惠券
    private UserItemView uivPoint;  //我的积分
    private UserItemView uivWallet;  //我的钱包
    private UserItemView uivHonor; //荣誉勋章
    private UserItemView uivMsg;  //消息通知
    private UserItemView uivDynamic;  //我的动态
    private UserItemView uivSettings;  //设置

    @Override
    protected MainUserPresenter onCreatePresenter() {
        return new MainUserPresenter(this);
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come first: every getViewById below looks inside this layout.
        setContentView(R.layout.fragment_user);
        fake_status_bar = getViewById(R.id.fake_status_bar);
        // API 23 and above hide the placeholder, older versions show it; initView makes the same
        // choice again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fake_status_bar.setVisibility(View.GONE);
        } else {
            fake_status_bar.setVisibility(View.VISIBLE);
        }
        // Order matters: initView assigns mLoginLayout and the item views that registerListener
        // dereferences, so swapping these calls would throw NullPointerException.
        initView();
        registerListener();
        // Runs last, so the header views already exist when the presenter calls back into the
        // view.
        mPresenter.initUserData();
    }


    @Override
    public void initView() {
        super.initView();
        fake_status_bar = getViewById(R.id.fake_status_bar);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fake_status_bar.setVisibility(View.GONE);
        } else {
            fake_status_bar.setVisibility(View.VISIBLE);
        }
        initHeadLayout();
        initUserItems();
    }

    private void initHeadLayout() {
        mLoginLayout = getViewById(R.id.login_layout);
        mUserHeadImg = getViewById(R.id.user_head_img);
        mUserNameTxt = getViewById(R.id.user_name_txt);
        mUserTitleTxt = getViewById(R.id.user_title_txt);
        mUserTitleTxt2 = getViewById(R.id.user_title_tx2);
        mUserNextImg = getViewById(R.id.user_next_img);
    }

    /**
     * Binds all twelve entries and gives each a route path; that path is the string onItemClick
     * later receives.
     */
    private void initUserItems() {
        uivLiveRoom = getViewById(R.id.uiv_live_room);
        uivFavorite = getViewById(R.id.uiv_favorite);
        uivDownload = getViewById(R.id.uiv_download);
        uivLearn = getViewById(R.id.uiv_learn);
        uivOrder = getViewById(R.id.uiv_order);
        uivCoupon = getViewById(R.id.uiv_coupon);
        uivPoint = getViewById(R.id.uiv_point);
        uivWallet = getViewById(R.id.uiv_wallet);
        uivHonor = getViewById(R.id.uiv_honor);
        uivMsg = getViewById(R.id.uiv_msg);
        uivSettings = getViewById(R.id.uiv_settings);
        uivDynamic = getViewById(R.id.uiv_my_dynamic);

        uivLiveRoom.setJumpPath("/live/CourseActivity");
        // Besides its jump path, the live-room entry gets a plain View click listener that, for a
        // signed-in user, opens /liveroom/main with isSelf "1"; registerListener also attaches the
        // shared item listener to this entry.
        uivLiveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
                    jumpToLogin();
                } else {
                    ARouter.getInstance()
                            .build("/liveroom/main")
                            .withString("isSelf", "1")
                            .navigation();
                }
            }
        });

        uivFavorite.setJumpPath("/favorites/favorite");
        uivDownload.setJumpPath("/down/downmager");
        uivLearn.setJumpPath("/coextrta/coextrtalist");
        uivOrder.setJumpPath("/order/order_list");
        uivCoupon.setJumpPath("/user/coupon");
        uivPoint.setJumpPath("/point/point_flow");
        uivWallet.setJumpPath("/wallet/wallet");
        uivHonor.setJumpPath("/user/medal");
        uivMsg.setJumpPath("/notice/notice");

        uivDynamic.setJumpPath("/dynamic/mydynamiclist");

        // The initial notice icon comes from the stored "notice_type" value, which defaults to 0:
        // 1 shows the new-notice icon, any other value the plain one. A 3301 bus message later
        // replaces it.
        uivMsg.setImageResource(SharedPrefsHelper.getCommonInfo(mActivity,"notice_type",0)==1?R.mipmap.common_notice_new:R.mipmap.common_notice);
        uivSettings.setJumpPath("/setting/setting_activity");
    }

    /**
     * Runs on every lazy resume, so the header picks up user changes made on other screens. The
     * cast requires the host activity to be MainActivity, otherwise it throws ClassCastException.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        ((MainActivity) getActivity()).refreshRed();
        updateInfo();
    }

    /**
     * Repaints only the name and role labels, not the avatar. When no user is stored it does
     * nothing, so the signed-out header from showNoLoginView stays.
     */
    private void updateInfo() {
        if (AppUserInfoHelper.getInstance().getUserInfo() != null) {
            UserLoginBean mUserInfo = AppUserInfoHelper.getInstance().getUserInfo();
            mUserNameTxt.setText(mUserInfo.getUserName());
            mUserTitleTxt.setVisibility(View.VISIBLE);
            // Type "1" shows 讲师 and puts the extension text in the second label, "2" shows 大咖 the
            // same way, and any other type, null included, puts the extension text in the first
            // label and hides the second.
            if ("1".equals(mUserInfo.getUserType())) { //讲师
                mUserTitleTxt.setText("讲师");
                mUserTitleTxt2.setVisibility(View.VISIBLE);
                mUserTitleTxt2.setText(mUserInfo.getUserExt());
            } else if ("2".equals(mUserInfo.getUserType())) { //大咖
                mUserTitleTxt.setText("大咖");
                mUserTitleTxt2.setVisibility(View.VISIBLE);
                mUserTitleTxt2.setText(mUserInfo.getUserExt());
            } else {//用户
                mUserTitleTxt.setText(mUserInfo.getUserExt());
                mUserTitleTxt2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                handleRxMessage(rxMessageBean);
            }

            private void handleRxMessage(RxMessageBean rxMessageBean) throws Exception {
                // For type 3301 the extras string holds the unread count: "2" shows the new-notice
                // icon, "0" the plain one. A non-numeric extras string makes parseInt throw
                // NumberFormatException, which accept passes to the bus.
                if (rxMessageBean.getMessageType() == 3301) {
                    int unreadCount = Integer.parseInt(rxMessageBean.getExtras());
                    uivMsg.setImageResource(unreadCount > 0 ? R.mipmap.common_notice_new : R.mipmap.common_notice);
                }
            }
        });

        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxMessageBean) throws Exception {
                handleRxMessage(rxMessageBean);
            }

            private void handleRxMessage(RxOrderMessage rxMessageBean) throws Exception {
                // Only action type 333 together with shop type 5 triggers a user refresh; every
                // other order message is ignored.
                if (rxMessageBean.getActionType() == 333) {
                    if (rxMessageBean.getShopType() == 5) {
                        mPresenter.updateUserInfo();
                    }
                }
            }
        });
        // The presenter decides what a header click does; the view offers jumpToLogin and
        // jumpToUserInfoActivity for it.
        mLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleLoginClick();
            }
        });

        // All twelve entries share one listener, so the login check lives in one place.
        uivLiveRoom.setOnItemClickListener(listener);
        uivFavorite.setOnItemClickListener(listener);
        uivDownload.setOnItemClickListener(listener);
        uivLearn.setOnItemClickListener(listener);
        uivOrder.setOnItemClickListener(listener);
        uivCoupon.setOnItemClickListener(listener);
        uivPoint.setOnItemClickListener(listener);
        uivWallet.setOnItemClickListener(listener);
        uivHonor.setOnItemClickListener(listener);
        uivMsg.setOnItemClickListener(listener);
        uivSettings.setOnItemClickListener(listener);
        uivDynamic.setOnItemClickListener(listener);
    }

    /**
     * A field initializer, so it is already set when registerListener attaches it. With no stored
     * user every entry leads to login; otherwise ARouter opens the entry's own path.
     */
    private UserItemView.OnItemClickListener listener = new UserItemView.OnItemClickListener() {
        @Override
        public void onItemClick(String path, View view) {
            if(AppUserInfoHelper.getInstance().getUserInfo() == null){
                jumpToLogin();
            }else {
                ARouter.getInstance().build(path).navigation();
            }
        }
    };

    /**
     * Signed-out header: prompt text, both role labels hidden, placeholder avatar.
     */
    @Override
    public void showNoLoginView() {
        mUserNameTxt.setText("登录/注册");
        mUserTitleTxt.setVisibility(View.GONE);
        mUserTitleTxt2.setVisibility(View.GONE);
        GlideManager.getInstance().setCommonPhoto(mUserHeadImg, mActivity, R.mipmap.placeholder);
    }

    /**
     * Uses the same role rules as updateInfo, but shows the nickname and also loads the avatar
     * URL.
     */
    @Override
    public void showLoginView(UserLoginBean data) {
        mUserNameTxt.setText(data.getUserNiceName());
        mUserTitleTxt.setVisibility(View.VISIBLE);
        if ("1".equals(data.getUserType())) { //讲师
            mUserTitleTxt.setText("讲师");
            mUserTitleTxt2.setVisibility(View.VISIBLE);
            mUserTitleTxt2.setText(data.getUserExt());
        } else if ("2".equals(data.getUserType())) { //大咖
            mUserTitleTxt.setText("大咖");
            mUserTitleTxt2.setVisibility(View.VISIBLE);
            mUserTitleTxt2.setText(data.getUserExt());
        } else {//用户
            mUserTitleTxt.setText(data.getUserExt());
            mUserTitleTxt2.setVisibility(View.GONE);
        }
        GlideManager.getInstance().setCommonPhoto(mUserHeadImg, mActivity, data.getUserAva());
    }

    public void showVipView(UserLoginBean data) {

    }

    public void showNoneVipView(UserLoginBean data) {

    }

    @Override
    public void jumpToLogin() {
        // Opens the login route with isAgainLogin set to true.
        ARouter.getInstance()
                .build("/login/LoginActivity")
                .withBoolean("isAgainLogin", true)
                .navigation();
    }

    @Override
    public void jumpToUserInfoActivity() {
        // Passes the host activity as the navigation context.
        ARouter.getInstance().build("/user/user_info").navigation(mActivity);
    }
}
