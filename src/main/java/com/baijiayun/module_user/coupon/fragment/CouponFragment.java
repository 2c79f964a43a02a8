/*
 * Shows one tab of coupons as a padded vertical list. The MultiRefreshFragment base drives the
 * loading, and this class supplies the CouponPresenter, the adapter, the list styling and the
 * item-click route. It also subscribes to RxBus messages and reloads the list when a matching
 * message arrives. The subscription is made in registerListener and removed in onDestroyViewLazy,
 * so both calls must stay paired.
 */
package com.baijiayun.module_user.coupon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshFragment;
import com.baijiayun.module_user.coupon.adapter.CouponAdapter;
import com.baijiayun.module_user.coupon.bean.CouponBean;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;

import io.reactivex.functions.Consumer;

/**
 * 优惠券列表
 */
public class CouponFragment extends MultiRefreshFragment<CouponBean, CouponPresenter> implements CouponContract.ICouponView {
    /**
     * 正常
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * 已使用
     */
    public static final int TYPE_USED = 1;
    /**
     * 已过期
     */
    public static final int TYPE_EXPIRED = 2;
    /**
     * 全部优惠券
     **/
    public static final int TYPE_ALL = 3;

    /**
     * The tab code is put into the fragment arguments under the key "type", so Android restores it
     * when it recreates the fragment. Values 0 to 2 match CouponBean's state codes, and TYPE_ALL
     * (3) has no matching state constant.
     */
    public static Fragment newInstance(int type) {
        CouponFragment couponFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        couponFragment.setArguments(bundle);
        return couponFragment;
    }

    @Override
    protected CouponPresenter onCreatePresenter() {
        return new CouponPresenter(this);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        return new CouponAdapter(getActivity());
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        // A 10dp divider separates the cards, and the 10dp padding below keeps the first and last
        // cards off the list edges.
        recyclerView.addItemDecoration(
                new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                        .setLineWidthPx(DensityUtil.dp2px(10))
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPadding(DensityUtil.dp2px(10),
                DensityUtil.dp2px(10),
                DensityUtil.dp2px(10),
                DensityUtil.dp2px(10));
    }

    @Override
    protected void onPageItemClick(int position, CouponBean data) {
        // The route does not depend on which coupon was tapped. Every click opens the course list
        // and passes only the current user's company id.
        ARouter.getInstance().build("/course/list").withInt("extra_companyid", AppUserInfoHelper.getInstance().getUserInfo().getCompanyId()).navigation();
    }

    @Override
    protected void registerListener() {
        // Calling super first keeps the listeners that the base class registers.
        super.registerListener();
        // The subscription is registered under this fragment, which is the same key
        // unregisterListener later passes to unSubscribe.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                onRxMessage(rxMessageBean);
            }

            public void onRxMessage(RxMessageBean rxMessageBean) throws Exception {
                // 1002: coupon list needs refreshing
                if (rxMessageBean.getMessageType() == 1002) {
                    // Reruns the initial load, so the tab shows fresh coupon states rather than
                    // appending to the old ones.
                    initData();
                }
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Dropping the subscription here stops later bus messages from calling initData after the
        // view has been torn down.
        unregisterListener();
    }

    private void unregisterListener() {
        RxBus.getInstanceBus().unSubscribe(this);
    }
}
