/*
 * Shows one order fetched by the id in the launching intent and lets the user pay for it or rate
 * it. initView binds the views, reads the "id" extra and wires the rating popup to the presenter's
 * postCommit; processLogic then requests the detail. showDetailSuccess fills the screen, stores
 * the order id, number, price and shop id in fields, and sets the action button's label from the
 * order status. The button's click handler relies on that label and those fields, so it only does
 * real work after a detail has loaded. After a rating is posted, showEvaluteSuccess closes the
 * popup and reloads the same detail.
 */
package com.baijiayun.module_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.OrderInfo;
import com.baijiayun.module_order.mvp.contranct.OrderDetailContract;
import com.baijiayun.module_order.mvp.presenter.OrderDetailPresenter;
import com.baijiayun.module_order.view.EvalutePop;

/**
 * 订单详情页面
 */
@Route(path = "/order/orderdetails")
public class OrderDetailActivity extends MvpActivity<OrderDetailPresenter> implements OrderDetailContract.IOrderDetailView {
    private TopBarView mTopBar;
    private ImageView imgAvator;
    private TextView tvTitle;
    private TextView tvDate;

    private TextView tvOrderInfo;
    private TextView tvOrigiPrice;
    private TextView tvRealPrice;
    private RatingBar rbEvalute;
    private LinearLayout llEvalution;
    private TextView tvAction;

    private TextView tvFinished;
    private TextView tvNotFinished;
    private TextView tvCourseName;
    private TextView tvEvaContent;

    /**
     * Taken from the "id" intent extra and reused for every detail request, including the reload
     * after rating.
     */
    private String detailId;
    private EvalutePop dialog;
    /**
     * These four are set only by showDetailSuccess and stay null until the first detail arrives.
     */
    private String orderid;

    private String orderNum;
    private String price;
    private String shopid;

    @Override
    protected OrderDetailPresenter onCreatePresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_activity_order_detail);
        mTopBar = findViewById(R.id.order_tb);
        imgAvator = findViewById(R.id.img_course_avator);
        tvTitle = findViewById(R.id.tv_course_title);
        tvDate = findViewById(R.id.tv_course_price);
        tvOrderInfo = findViewById(R.id.tv_order_info);
        tvOrigiPrice = findViewById(R.id.tv_origi_price);
        tvRealPrice = findViewById(R.id.tv_real_price);
        llEvalution = findViewById(R.id.ll_evalution);
        tvAction = findViewById(R.id.tv_action_txt);

        tvFinished = findViewById(R.id.tv_finished);
        tvNotFinished = findViewById(R.id.tv_not_finished);
        tvCourseName  =  findViewById(R.id.tv_course_name);
        rbEvalute = findViewById(R.id.rb_evalute);
        tvEvaContent = findViewById(R.id.tv_eva_content);
        Intent intent = getIntent();
        detailId = intent.getStringExtra("id");

        dialog = new EvalutePop(this);

        dialog.setmCallBack(new EvalutePop.OnClickCallBack() {
            @Override
            public void onClick(String star, String text) {
                // Star and text come from the popup, while orderid and shopid are those of the
                // most recently loaded detail.
                mPresenter.postCommit(orderid,text,star,shopid);

            }
        });
    }

    @Override
    protected void registerListener() {
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the label that showDetailSuccess set from the order
                // status; any other text only shows the "error" toast.
                if (tvAction.getText().toString().equals("去支付")) {
                    Intent intentPay = new Intent(OrderDetailActivity.this, PayOrderActivity.class);
                    intentPay.putExtra("orderNum", orderNum);
                    // Converts the price string to a whole number of hundredths, e.g. "19.90"
                    // gives 1990. Float.parseFloat throws if the string is null or not a number.
                    intentPay.putExtra("orderPrice", Math.round(Float.parseFloat(price) * 100));
                    startActivity(intentPay);
                } else if (tvAction.getText().toString().equals("去评价")) {
                    // Opens the rating popup anchored to the top bar; its callback is wired in
                    // initView.
                    dialog.show(mTopBar);
                } else {
                    showToastMsg("error");
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getOrderDetail(detailId);
    }

    @Override
    public void showDetailSuccess(OrderInfo orderInfo) {
        orderid = String.valueOf(orderInfo.getId());
        orderNum = orderInfo.getOrder_number();
        price = orderInfo.getOrder_price();
        shopid = String.valueOf(orderInfo.getShop_id());
        tvCourseName.setText(orderInfo.getShop_name());
        // Shows five stars as a read-only indicator of the grade already given.
        rbEvalute.setNumStars(5);
        rbEvalute.setRating(orderInfo.getGrade());
        rbEvalute.setIsIndicator(true);
        tvEvaContent.setText(orderInfo.getContent()+"\n"+orderInfo.getComment_date());
        GlideManager.getInstance().setCommonPhoto(imgAvator, OrderDetailActivity.this, orderInfo.getCover());
        tvTitle.setText(orderInfo.getShop_name());
        StringBuilder sbPayType = new StringBuilder();
        // Only the exact string "0.00" counts as free: the payment line then reads "无", and points
        // and coupon labels are skipped.
        if ("0.00".equals(orderInfo.getGoods_price())) {
            sbPayType.append("无");
        } else {
            // Pay types 1 to 5 map to a method label, and any other value gives "无". The points
            // and coupon labels can still be appended after it.
            if (orderInfo.getPay_type() == 1) {
                sbPayType.append("支付宝支付 ");
            } else if (orderInfo.getPay_type() == 2) {
                sbPayType.append("微信支付 ");
            } else if (orderInfo.getPay_type() == 3) {
                sbPayType.append("易宝支付 ");
            } else if (orderInfo.getPay_type() == 4) {
                sbPayType.append("金币支付 ");
            } else if (orderInfo.getPay_type() == 5) {
                sbPayType.append("内购支付 ");
            } else {
                sbPayType.append("无");
            }

            if (!TextUtils.isEmpty(orderInfo.getIntegral())) {
                sbPayType.append("积分支付 ");
            }
            if (!TextUtils.isEmpty(orderInfo.getAccount())) {
                sbPayType.append("优惠券支付");
            }
        }
        tvOrderInfo.setText("订单编号:" + orderInfo.getOrder_number() + "\n下单时间:" + orderInfo.getCreated_at() + "\n支付方式:" + sbPayType.toString());

        // Concatenating with "" turns a null price into the text "null" instead of throwing.
        tvOrigiPrice.setText("" + orderInfo.getGoods_price());
        tvRealPrice.setText("" + orderInfo.getOrder_price());
        tvDate.setText("" + orderInfo.getGoods_price());

        // Status 1 offers payment, and status 2 offers rating with the finished tag shown. Any
        // other status hides the button and both tags.
        if (orderInfo.getOrder_status() == 1) {
            tvAction.setText("去支付");
            tvAction.setVisibility(View.VISIBLE);
            tvNotFinished.setVisibility(View.VISIBLE);
            tvFinished.setVisibility(View.GONE);
        } else if(orderInfo.getOrder_status() == 2){
            tvAction.setText("去评价");
            tvAction.setVisibility(View.VISIBLE);
            tvNotFinished.setVisibility(View.GONE);
            tvFinished.setVisibility(View.VISIBLE);
        }else {
            tvAction.setVisibility(View.GONE);
            tvNotFinished.setVisibility(View.GONE);
            tvFinished.setVisibility(View.GONE);
        }

        // This check must come after the status block: an existing comment hides the action button
        // that status 2 made visible, so an order that already has a comment cannot be rated
        // again.
        if(TextUtils.isEmpty(orderInfo.getContent())){
            llEvalution.setVisibility(View.GONE);
        }else {
            llEvalution.setVisibility(View.VISIBLE);
            tvAction.setVisibility(View.GONE);
        }

    }

    @Override
    public void showEvaluteSuccess() {
        showToastMsg("成功");
        dialog.dismiss();
        // Reloading brings back the saved comment, which shows the evaluation block and hides the
        // button.
        mPresenter.getOrderDetail(detailId);
    }
}
