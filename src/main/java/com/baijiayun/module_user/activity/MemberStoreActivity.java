/*
 * Lets the user pick one VIP duration plan and buy it. processLogic takes the VipInfoBean passed
 * as "member" and hands it to the presenter. It shows the user's avatar, nickname and the book,
 * article and course discounts, then inflates one equal-width item per child plan, tagged with its
 * index. Taps go through the tag-reading OnClickListener to mPresenter.selectVip, and the
 * presenter answers through handleSelectionChanged with that index to swap backgrounds. The buy
 * button calls mPresenter.handleBuy, which returns through startPayActivity to open the pay route.
 * A matching order message over RxBus then opens MemberCenterActivity and closes this screen.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.VipInfoBean;
import com.baijiayun.module_user.mvp.contract.MemberStoreContract;
import com.baijiayun.module_user.mvp.presenter.MemberStorePresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

/**
 * 购买会员页面
 */
@Route(path = "/user/memberstore")
public class MemberStoreActivity extends MvpActivity<MemberStoreContract.IMemberStorePresenter>
        implements MemberStoreContract.IMemberStoreView {

    private TopBarView mTopBarView;
    private ImageView mHeadImg;
    /**
     * Holds one inflated item per child plan, in the same order as getChild(), so a child's
     * position here equals its plan index.
     */
    private LinearLayout mVipContainerLayout;
    private TextView mCourseDiscountTxt;
    private TextView mDocDiscountTxt;
    private TextView mBookDiscountTxt;
    private TextView mActionTxt;
    private TextView mNameTxt;

    @Override
    protected MemberStoreContract.IMemberStorePresenter onCreatePresenter() {
        return new MemberStorePresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.user_activity_member_store);
        mTopBarView = findViewById(R.id.topBarView);
        mHeadImg = getViewById(R.id.head_img);
        mVipContainerLayout = getViewById(R.id.vip_container_layout);
        mCourseDiscountTxt = getViewById(R.id.course_discount_txt);
        mDocDiscountTxt = getViewById(R.id.doc_discount_txt);
        mBookDiscountTxt = getViewById(R.id.book_discount_txt);
        mActionTxt = getViewById(R.id.action_txt);
        mNameTxt = getViewById(R.id.name_txt);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((view, action, extra) -> {
            switch (action) {
                case TopBarView.ACTION_LEFT_BUTTON:
                    finish();
                    break;
                default:
                    break;
            }
        });
        mActionTxt.setOnClickListener(v-> mPresenter.handleBuy());
        //接收订单支付成功的消息
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, o -> {
            RxOrderMessage refreshMineMessage = (RxOrderMessage) o;
            handleOrderMessage(refreshMineMessage);
        });
    }

    private void handleOrderMessage(RxOrderMessage refreshMineMessage) throws Exception {
        // Uses the same actionType and shopType test as MemberListActivity. The user therefore
        // reaches the member center once, and both screens close when each has subscribed.
        if (refreshMineMessage.getActionType() == 333
                && refreshMineMessage.getShopType() == 5) {
            // 支付成功 跳转至会员中心
            Intent intent = new Intent(this, MemberCenterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void processLogic(Bundle bundle) {
        VipInfoBean vipInfoBean = getIntent().getParcelableExtra("member");
        mPresenter.setVipInfo(vipInfoBean);
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        GlideManager.getInstance().setCommonPhoto(mHeadImg, R.mipmap.common_default_head,
                this, userLoginBean.getUserAva(), false);
        mNameTxt.setText(userLoginBean.getUserNiceName());
        // Each format string takes the matching discount value from the bean. For example, the
        // book line uses getBook_discount() and user_book_discount_format.
        mBookDiscountTxt.setText(getString(R.string.user_book_discount_format, vipInfoBean.getBook_discount()));
        mDocDiscountTxt.setText(getString(R.string.user_doc_discount_format, vipInfoBean.getArticle_discount()));
        mCourseDiscountTxt.setText(getString(R.string.user_course_discount_format, vipInfoBean.getCourse_discount()));

        for (int i = 0; i < vipInfoBean.getChild().size(); i++) {
            VipInfoBean.ChildBean childBean = vipInfoBean.getChild().get(i);
            View vipItemView = View.inflate(this, R.layout.user_item_vip_layout, null);
            // The loop index is stored as the view's tag, so the single shared click listener can
            // recover which plan was tapped.
            vipItemView.setTag(i);
            // A width of 0 with weight 1 splits the row evenly among the plans. With three plans,
            // each gets one third of the space that remains after margins.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Only items before the last get a 20 dp end margin, so gaps appear between items but
            // not after the final one. With three plans, items 0 and 1 get the margin and item 2
            // does not.
            if (i != vipInfoBean.getChild().size() - 1) {
                itemParams.setMarginEnd(DensityUtil.dp2px(20));
            }
            TextView durationTxt = vipItemView.findViewById(R.id.duration_txt);
            TextView priceTxt = vipItemView.findViewById(R.id.vip_price_txt);
            durationTxt.setText(childBean.getClassify_name());
            priceTxt.setText(PriceUtil.getCommonPrice(childBean.getPrice()));
            mVipContainerLayout.addView(vipItemView, itemParams);
            vipItemView.setOnClickListener(clickListener);
        }
    }

    /**
     * One instance serves every plan item, and the position comes from each view's tag rather than
     * from a captured loop variable.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(int position, View item) {
            mPresenter.selectVip(position);
        }
    };

    @Override
    public void handleSelectionChanged(int index, boolean active) {
        // The index is used directly as a child position in mVipContainerLayout, so it lines up
        // with the tag set in processLogic. The active item gets the user_vip_selected image and
        // an inactive one gets the user_member_unselected drawable.
        mVipContainerLayout.getChildAt(index).setBackgroundResource(active ? R.mipmap.user_vip_selected : R.drawable.user_member_unselected);
    }

    @Override
    public void startPayActivity(String orderNumber, int orderPrice, String type, int id) {
        // Integer.parseInt throws NumberFormatException when type is not a decimal integer, and in
        // that case no navigation happens. The order number, price, shop type and shop id are
        // passed to the "/order/pay" route as extras.
        ARouter.getInstance()
                .build("/order/pay")
                .withString("orderNum", orderNumber)
                .withInt("orderPrice", orderPrice)
                .withInt("shopType", Integer.parseInt(type))
                .withInt("shopId", id)
                .navigation();
    }

    /**
     * Turns a plain View click into an (index, view) callback. The cast of getTag() to int needs
     * an Integer tag on the clicked view: a null tag throws NullPointerException when unboxed, and
     * a tag of another type throws ClassCastException.
     */
    protected abstract static class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            onClick(position, v);
        }

        public abstract void onClick(int position, View item);
    }

}
