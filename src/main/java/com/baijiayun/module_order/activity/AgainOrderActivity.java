/*
 * Runs the repeat-purchase order page for one product. The product id and teacher name come from
 * the launching intent; the presenter then fetches product info and usable coupons, and the view
 * callbacks fill in the prices. The fields price, yPrice, integral, dPrice and yhq keep the latest
 * figures, so the points checkbox and the coupon choice can recompute the shown pay amount without
 * a new request. The submit button sends the product id, the points flag and the chosen coupon id
 * to the presenter, and a finished payment is posted over RxBus, which also closes this page.
 */
package com.baijiayun.module_order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.bean.CouponInfoBean;
import com.baijiayun.module_order.bean.OrderPayInfo;
import com.baijiayun.module_order.bean.OrderShopInfo;
import com.baijiayun.module_order.mvp.contranct.AgainOrderContract;
import com.baijiayun.module_order.mvp.presenter.AgainOrderPresenter;
import com.baijiayun.module_order.view.SelectCouponDialog;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

/**
 * des:再次购买的购买页
 * */
@Route(path = "/order/again")
public class AgainOrderActivity extends MvpActivity<AgainOrderContract.IAgainOrderPresenter> implements AgainOrderContract.IAgainOrderView
{
    /**
     * Intent extra keys read in initView; a caller that leaves them out leaves mShopId or
     * mTeacherName null.
     */
    public static final String EXTRA_ID = "shop_id";
    public static final String EXTRA_NAME = "teacher_name";
    /**
     * Request code checked in onActivityResult; only a result with this code and a non-OK result
     * code shows the unfinished-payment toast.
     */
    private static final int RC_REQUEST_PAY = 0x100;

    private TopBarView mTopBarView;
    private RoundImageView mIvCourse;
    private TextView mTvTitle;
    private TextView mTvTeacher;
    private TextView mTvPriceSymbol;
    private TextView mTvPrice;
    private TextView mProductCountTxt;
    private TextView mProductPriceTxt;
    private ImageView mCouponSelectImg;
    private TextView mCouponPriceTxt;
    private TextView mCouponSizeTxt;
    private TextView mPointUseTxt;
    private TextView mPayPriceSymbolTxt;
    private TextView mPayPriceTxt;
    private TextView mPostOrderTv;

    /**
     * 选择优惠券的dialog
     */
    private SelectCouponDialog selectCouponDialog;

    /**
     * 上一个页面传过来的商品id
     */
    private String mShopId;

    /**
     * 老师的name
     * */
    private String mTeacherName;

    /**
     * 优惠券id
     */
    private int mCouponId = 0;
    /**
     * Points checkbox; its checked state chooses the "1" or "2" flag sent on submit and which base
     * price the pay text uses.
     */
    private CheckBox cbJifen;

    /**
     * 积分
     */
    private float integral = 0;
    /**
     * 积分折合抵扣金额
     */
    private float dPrice = 0;

    /**
     * 优惠券折合金额
     */
    private float yhq = 0;

    /**
     * 原价
     */
    private float yPrice;

    /**
     * Current product price, parsed in showContent; it stays 0 until that callback runs, so before
     * then the unchecked branch of the checkbox listener works from 0.
     */
    private float price = 0;

    @Override
    protected AgainOrderContract.IAgainOrderPresenter onCreatePresenter()
    {
        return new AgainOrderPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.order_againorder_layout);
        mTopBarView = findViewById(R.id.topBarView);
        mIvCourse = findViewById(R.id.iv_course);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTeacher = findViewById(R.id.tv_teacher);
        mTvPriceSymbol = findViewById(R.id.tv_price_symbol);
        mTvPrice = findViewById(R.id.tv_price);
        mProductCountTxt = findViewById(R.id.product_count_txt);
        mProductPriceTxt = findViewById(R.id.product_price_txt);
        mCouponSelectImg = findViewById(R.id.coupon_select_img);
        mCouponPriceTxt = findViewById(R.id.coupon_price_txt);
        mCouponSizeTxt = findViewById(R.id.coupon_size_txt);
        mPointUseTxt = findViewById(R.id.point_use_txt);
        mPayPriceSymbolTxt = findViewById(R.id.pay_price_symbol_txt);
        mPayPriceTxt = findViewById(R.id.pay_price_txt);
        mPostOrderTv = findViewById(R.id.post_order_tv);
        cbJifen = findViewById(R.id.cb_jifen);

        // Read here, before processLogic, which uses mShopId for both requests.
        mShopId = getIntent().getStringExtra(EXTRA_ID);
        mTeacherName = getIntent().getStringExtra(EXTRA_NAME);
    }

    @Override
    protected void registerListener()
    {
        mTopBarView.setListener((view, action, extra) ->
        {
            if (action == TopBarView.ACTION_LEFT_BUTTON)
            {
                finish();
            }
        });
        // Coupon selection starts in the presenter; mCouponId is set only later, when the user
        // picks a coupon in the dialog built by showPouponDialog.
        mCouponSelectImg.setOnClickListener((view) -> mPresenter.showPouponDialog());
        // Submit passes the points flag as "1" when the box is checked and "2" otherwise, and
        // passes the coupon id as text, so it sends "0" when no coupon has been chosen.
        mPostOrderTv.setOnClickListener(view -> mPresenter.buy(mShopId,cbJifen.isChecked()?"1":"2",String.valueOf(mCouponId)));

        // Listens for order messages while the page is registered; payFinished posts action type
        // 333, so a finished payment also reaches this listener and closes the page.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                onOrderMessage((RxOrderMessage) o);
            }

            public void onOrderMessage(RxOrderMessage orderMessage) throws Exception
            {
                if (orderMessage.getActionType() == 333)
                {
                    finish();
                }
            }
        });

        // Recomputes the pay text on every toggle from the stored figures, not from the server:
        // checked uses yPrice minus yhq, unchecked uses price minus yhq, and a result of zero or
        // less shows "0.00".
        cbJifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //选中
                    mPointUseTxt.setText("使用"+integral + "积分抵" + dPrice + "金币");
                    // Example: yPrice 30 and yhq 5 show "25.0", because float concatenation is not
                    // formatted to two places; yPrice 3 and yhq 5 show "0.00".
                    mPayPriceTxt.setText((yPrice-yhq)>0?(yPrice-yhq)+"":"0.00");
                }else{
                    //未选中
                    mPointUseTxt.setText("使用积分抵金币");
                    mPayPriceTxt.setText((price-yhq)>0?(price-yhq)+"":"0.00");
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState)
    {
        // Both requests use the product id taken from the intent in initView.
        mPresenter.getShopInfo(mShopId);
        mPresenter.getCanUserCoupon(mShopId);
    }

    @Override
    public void showContent(OrderShopInfo orderShopInfo)
    {
        // A null result leaves the page unfilled. The strings parsed below must be numeric,
        // because Float.parseFloat throws NumberFormatException on other text and
        // NullPointerException on null.
        if (orderShopInfo == null) return;
        GlideManager.getInstance().setCommonPhoto(mIvCourse, this, orderShopInfo.getCover());
        mTvTitle.setText(orderShopInfo.getTitle());
        mTvTeacher.setText("讲师："+mTeacherName);
        mTvPrice.setText(orderShopInfo.getPrice());
        mProductCountTxt.setText("1");
        // A price of 0 shows the free label in green with its compound drawables removed; any
        // other value is shown as the float's text, for example "19.9".
        price = Float.parseFloat(orderShopInfo.getPrice());
        if (price!=0)
            mProductPriceTxt.setText(price+"");
        else {
            mProductPriceTxt.setText("免费");
            mProductPriceTxt.setTextColor(Color.GREEN);
            mProductPriceTxt.setCompoundDrawables(null,null,null,null);
        }
        // These three parsed values are kept for the checkbox listener, which reuses them on every
        // toggle.
        yPrice = Float.parseFloat(orderShopInfo.getY_price());
        integral = Float.parseFloat(orderShopInfo.getIntegral());
        dPrice = Float.parseFloat(orderShopInfo.getD_price());
        // The points checkbox is enabled only when the product reports is_integral above 0.
        if (orderShopInfo.getIs_integral() > 0){
            cbJifen.setEnabled(true);
        }else{
            cbJifen.setEnabled(false);
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.00");

        // The first pay amount is the product price with no coupon or points applied, formatted to
        // two decimals, so "12.5" becomes "12.50".
        mPayPriceTxt.setText(decimalFormat.format(Float.parseFloat(orderShopInfo.getPrice())));

    }

    /**
     * 显示可用优惠券数量
     *
     * @param canCoupon
     */
    @Override
    public void showCouponCanUse(CanCoupon canCoupon)
    {
        // Shows the size of the usable coupon list, so a list of 3 entries gives "3张可用".
        mCouponSizeTxt.setText(canCoupon.getIs_can__use() .size()+ "张可用");
    }


    /**
     * The discount arrives in hundredths and is divided by 100, so 500 becomes 5.0. It is stored
     * in yhq for the checkbox listener, and the pay text becomes the price (yPrice when points are
     * used) minus that amount, shown as "0.00" at zero or below.
     */
    @Override
    public void showCouponDiscount(int discount)
    {
        //这里的支付金额没有考虑积分抵扣
        yhq = discount/100.0F;
        mCouponPriceTxt.setVisibility(View.VISIBLE);
        mCouponPriceTxt.setText(getString(R.string.order_discount_format, PriceUtil.getCommonPrice(discount)));
        float base = cbJifen.isChecked() ? yPrice : price;
        mPayPriceTxt.setText((base-yhq)>0?(base-yhq)+"":
                "0.00");
    }

    @Override
    public void showPayPrice(int price)
    {
        // Replaces the pay text with the presenter's amount as formatted by PriceUtil; the
        // checkbox listener overwrites it on the next toggle.
        mPayPriceTxt.setText(PriceUtil.getCommonPrice(price));
    }

    @Override
    public void hideCouponDiscount()
    {
        mCouponPriceTxt.setVisibility(View.GONE);
    }


    @Override
    public void showCouponInfo(int selectableCount, int totalCount)
    {
        // With no selectable coupon, the discount text shows the no-coupon message with a 10dp end
        // margin; otherwise the count text shows how many coupons can be chosen.
        if (selectableCount == 0)
        {
            mCouponPriceTxt.setText(R.string.order_no_usable_coupon);
            ((RelativeLayout.LayoutParams) mCouponPriceTxt.getLayoutParams()).setMarginEnd(DensityUtil.dp2px(10));
            mCouponPriceTxt.setVisibility(View.VISIBLE);
        } else
        {
            mCouponSizeTxt.setText(getString(R.string.order_usable_coupon_format, selectableCount));
            mCouponSizeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 积分不足弹窗
     */
    @Override
    public void showIconNotEnoughDialog()
    {
        // Recharge prompt: the positive button navigates to the wallet route and then dismisses
        // the dialog.
        CommonMDDialog dialog = BJYDialogFactory.buildMDDialog(this);
        dialog.setTitleTxt(R.string.order_icon_not_enough)
                .setContentTxt(R.string.order_icon_hint)
                .setNegativeTxt(R.string.common_cancel)
                .setPositiveTxt(R.string.order_icon_charge)
                .setOnPositiveClickListener(() ->
                {
                    ARouter.getInstance().build("/wallet/wallet").navigation();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 显示优惠券详情的对话框
     *
     * @param canCoupon
     */
    @Override
    public void showPouponDialog(CanCoupon canCoupon)
    {
        // The selection callback runs in this order: it forwards the coupon to the presenter,
        // keeps its coupon_user_id for the submit button, then dismisses the dialog held in
        // selectCouponDialog.
        selectCouponDialog = new SelectCouponDialog()
                .setCouponInfoBean(canCoupon)
                .setOnCouponSelectDialogListener(couponInfo -> {mPresenter.handleSelectCoupon(couponInfo);mCouponId = couponInfo.getCoupon_user_id();selectCouponDialog.dismiss();});
        selectCouponDialog.show(getSupportFragmentManager(), "s");
    }

    @Override
    public void startPayActivity(OrderPayInfo orderPayInfo)
    {
        // No pay screen is opened here; the page shows a success toast and closes with RESULT_OK.
        showToastMsg("购买成功");
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void payFinished(int payId, int payType)
    {
        showShortToast(getString(R.string.order_buy_success));
        // Posts action type 333 with the pay type and pay id; the subscriber registered in
        // registerListener matches 333 and calls finish as well.
        RxBus.getInstanceBus().post(new RxOrderMessage(333, payType, payId));
        finish();
    }

    @Override
    public void refresh()
    {
        // Hides both coupon texts, clearing the coupon area until new coupon info arrives.
        mCouponSizeTxt.setVisibility(View.GONE);
        mCouponPriceTxt.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the pay request with any result other than OK shows the unfinished-payment
        // toast and closes the loading view.
        if (requestCode == RC_REQUEST_PAY) {
            if (resultCode != Activity.RESULT_OK) {
                showToastMsg("未完成支付");
                closeLoadV();
            }
        }
    }

    @Override
    public void showCouponSelectDialog(CouponInfoBean couponInfoBean) {

    }

}
