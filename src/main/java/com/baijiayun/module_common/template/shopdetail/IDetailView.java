/*
 * Contract through which the detail presenter drives the detail screen, on top of the multi-state
 * loading views.
 */
package com.baijiayun.module_common.template.shopdetail;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

import java.util.List;

public interface IDetailView extends MultiStateView {
    void share(ShareInfo shareInfo);

    void showStarResult(boolean isStar);

    void handleCouponCollect(int position, int status);

    void confirmOrder(int shopId, int shopType, int price);

    void postResult();

    /**
     * bean may be null, which the screen treats as no active group buy.
     */
    void showSalesLayout(List<CouponBean> couponList, int groupPrice, int vipPrice, boolean isVipUser, GroupBuyBean bean);

    void showNormalBuyLayout();

    /**
     * Group variant of confirmOrder that also passes the spell and group ids.
     */
    void confirmOrder(int shopId, int shopType, int price, int spellId, int groupId);


    void showGroupBottomLayout(int singlePrice, int groupPrice);
}
