/*
 * Shows the details of one order, identified by the "orderId" intent extra. initView binds the
 * views and asks OrderInfoPresenter to load the order. SuccessOrderData then fills the status,
 * price, payment and shop-type-specific sections from the returned OrderInfoBean. The single
 * action button jxpay_tv hands its clicks to the presenter, which calls back into payOrder,
 * showReceiveDialog, userComment or share. For group-buy orders (shop type 8), a
 * GroupCountDownHandler asks the presenter for fresh group data every 5 seconds, and
 * updateGroupDesc redraws the remaining time. An RxOrderMessage with action type 333 reloads the
 * same order.
 */
package com.baijiayun.module_order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommentDialog;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_common.groupbuy.widget.GroupUserLayout;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.DeliveryInfo;
import com.baijiayun.module_order.bean.OrderAddress;
import com.baijiayun.module_order.bean.OrderGroupInfo;
import com.baijiayun.module_order.bean.OrderInfoBean;
import com.baijiayun.module_order.bean.OrderInfoData;
import com.baijiayun.module_order.helper.OrderStatusHelper;
import com.baijiayun.module_order.mvp.contranct.OrderInfoContract;
import com.baijiayun.module_order.mvp.presenter.OrderInfoPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoActivity extends MvpActivity<OrderInfoPresenter> implements OrderInfoContract.OrderInfoView {
    private TextView order_title;
    private TextView order_desc_tv, pay_style_tv;
    private TopBarView topBarView;
    private TextView mOrderStatusTxt, jxpay_tv;
    private MultipleStatusView multipleStatusView;

    private CommonMDDialog cancelDialog;

    private TextView mCancelOrderTxt;

    /**
     * Defaults to 0 when the extra is missing. The same id is reused for every reload: on first
     * load, on RxBus action 333 and after a comment is posted.
     */
    private int orderId;
    private RoundImageView courseIv;

    /**
     * Image URL supplied by the caller's intent, not by the order response; it is loaded again on
     * each successful fetch.
     */
    private String courseImag;

    private TextView order_num_tv;
    private TextView order_creat_tv, order_yfk_tv, order_price_tv;
    private TextView mVipPirceTxt;
    private TextView mSalesNameTv;
    private TextView mCouponPriceTxt;
    private TextView mPayPriceTxt;
    private CommentDialog commentDialog;
    /**
     * The last loaded order, null until the first SuccessOrderData. isShowShareGroup,
     * showGroupLayout and the status-layout click handler all read it.
     */
    private OrderInfoData orderInfoDatas;
    private LinearLayout statusLayout;
    //拼团
    private RelativeLayout groupLayout;
    private View groupDivider;
    private TextView groupStatusTv;
    private TextView groupDescTv;
    private GroupUserLayout groupUserLayout;
    /**
     * Created only when it is null and the group has an end time, so reloading the order does not
     * start a second polling loop. It is released in onDestroy.
     */
    private GroupCountDownHandler countDownHandler;
    /**
     * Group data from the latest response; it can be null, which every reader checks before use.
     */
    private OrderGroupInfo orderGroupInfo;
    private Dialog dialog;
    //地址
    private RelativeLayout addressLayout;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addressDetailTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_orderinfo_layout);
        orderId = getIntent().getIntExtra("orderId", 0);
        courseImag = getIntent().getStringExtra("courseImag");
        multipleStatusView = getViewById(R.id.multiStatusView);
        courseIv = getViewById(R.id.course_img);
        order_desc_tv = getViewById(R.id.order_desc_tv);
        pay_style_tv = getViewById(R.id.pay_style_tv);
        order_title = getViewById(R.id.order_title);
        order_price_tv = getViewById(R.id.order_price_tv);
        topBarView = getViewById(R.id.order_tb);
        mOrderStatusTxt = getViewById(R.id.order_status_tv);
        order_num_tv = getViewById(R.id.order_num_tv);
        order_creat_tv = getViewById(R.id.order_creat_tv);
        order_yfk_tv = getViewById(R.id.order_yfk_tv);
        jxpay_tv = getViewById(R.id.action_txt);

        mVipPirceTxt = getViewById(R.id.vip_price_txt);
        mSalesNameTv = getViewById(R.id.tv_sales_name);
        mCouponPriceTxt = getViewById(R.id.coupon_price_txt);
        mPayPriceTxt = getViewById(R.id.pay_price_txt);
        groupLayout = getViewById(R.id.group_layout);
        groupDivider = getViewById(R.id.divider);
        groupStatusTv = getViewById(R.id.tv_group_status);
        groupDescTv = getViewById(R.id.tv_group_desc);
        groupUserLayout = getViewById(R.id.group_user_layout);
        addressLayout = getViewById(R.id.rl_address);
        nameTv = getViewById(R.id.tv_name);
        phoneTv = getViewById(R.id.tv_phone);
        addressDetailTv = getViewById(R.id.tv_address_detail);
        statusLayout = getViewById(R.id.ll_status);

        // Loading starts here. Results come back through SuccessOrderData or through the show*
        // view-state methods further down.
        mPresenter.getOrderInfo(orderId);
        mCancelOrderTxt = getViewById(R.id.cancel_txt);
        // Any RxOrderMessage with action type 333 reloads this order from the presenter; other
        // action types are ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleOrderMessage((RxOrderMessage) o);
            }

            public void handleOrderMessage(RxOrderMessage rxOrderMessage) {
                if (rxOrderMessage.getActionType() == 333) {
                    mPresenter.getOrderInfo(orderId);
                }
            }
        });
    }

    @Override
    protected OrderInfoPresenter onCreatePresenter() {
        return new OrderInfoPresenter(this);
    }

    @Override
    public void userComment() {
        // The dialog is built once and reused, so later calls only show it again with the same
        // commit listener.
        if (commentDialog == null) {
            commentDialog = BJYDialogFactory.buildCommentDialog(this).setCommentCommitListener(new CommentDialog.CommentCommitListener() {
                @Override
                public void commentCommit(String content, int star) {
                    // Empty content stops the submission with a toast, so a star rating is never
                    // posted without text.
                    if (StringUtils.isEmpty(content)) {
                        showToastMsg("请输入评价内容！");
                        return;
                    }
                    mPresenter.postComment(content, star);
                }
            });
        }
        commentDialog.show();
    }

    @Override
    public void payOrder(int price, String orderNum, int type, int shopType, int shopId) {
        // The extra keys carry the order number, price, pay type, shop type and shop id;
        // PayOrderActivity must read them under these exact names.
        Intent wxPayIntent = new Intent(this, PayOrderActivity.class);
        wxPayIntent.putExtra("orderNum", orderNum);
        wxPayIntent.putExtra("orderPrice", price);
        wxPayIntent.putExtra("PayType", type);
        wxPayIntent.putExtra("shopType", shopType);
        wxPayIntent.putExtra("shopId", shopId);
        startActivity(wxPayIntent);
    }

    @Override
    public void showReceiveDialog() {
        // A new dialog is built on each call. receiveOrder runs only after the positive button is
        // pressed, and the dialog then closes itself.
        CommonMDDialog receiveDialog = BJYDialogFactory.buildMDDialog(this);
        receiveDialog.setTitleTxt(R.string.common_tip)
                .setContentTxt(R.string.order_receive_tip)
                .setPositiveTxt(R.string.common_confirm).setNegativeTxt(R.string.common_cancel).setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
            @Override
            public void positiveClick() {
                mPresenter.receiveOrder();
                receiveDialog.dismiss();
            }
        });
        receiveDialog.show();
    }

    @Override
    public void SuccessOrderData(OrderInfoBean msg) {
        // Both fields are stored before getTypeDifferentView runs, because its shop type 8 branch
        // reads orderGroupInfo and showGroupLayout reads orderInfoDatas. The type-specific styling
        // runs before the state switch, so for pay state 1 the red description colour set below
        // wins over the title colour set for product orders.
        OrderInfoData info = msg.getInfo();
        orderGroupInfo = msg.getGroup();
        orderInfoDatas = info;
        int state = info.getPay_states();
        getTypeDifferentView(info.getShop_type(), info);

        // Pay state 1 shows the pay button and the cancel link. State 2 shows either share,
        // confirm-receipt or nothing. State 7 shows evaluate only when the order has not been
        // evaluated yet. Every other state hides both controls.
        switch (state) {
            case 1:
                mOrderStatusTxt.setTextColor(getResources().getColor(R.color.text_color_red_accent));
                jxpay_tv.setVisibility(View.VISIBLE);
                jxpay_tv.setText("立即支付");
                mCancelOrderTxt.setVisibility(View.VISIBLE);
                order_desc_tv.setTextColor(getResources().getColor(R.color.text_color_red_accent));
                break;
            case 2:
                mOrderStatusTxt.setTextColor(getResources().getColor(R.color.text_color_content));
                mCancelOrderTxt.setVisibility(View.GONE);
                // Sharing takes priority: a group order whose group status is 2 shows the share
                // button even when the shipping status would allow confirming receipt.
                if (isShowShareGroup()) {
                    //显示分享拼团按钮
                    jxpay_tv.setVisibility(View.VISIBLE);
                    jxpay_tv.setText(R.string.order_group_share);
                } else if (OrderStatusHelper.isShowConfirmShip(info.getShip_status())) {
                    //是否显示确认收货按钮
                    jxpay_tv.setVisibility(View.VISIBLE);
                    jxpay_tv.setText("确认收货");
                } else {
                    jxpay_tv.setVisibility(View.GONE);
                }
                break;
            case 7:
                mOrderStatusTxt.setTextColor(getResources().getColor(R.color.text_color_title));
                mCancelOrderTxt.setVisibility(View.GONE);
                if (!info.isEvaluate()) {
                    jxpay_tv.setVisibility(View.VISIBLE);
                    jxpay_tv.setText("去评价");
                } else {
                    jxpay_tv.setVisibility(View.GONE);
                }
                break;
            default:
                mOrderStatusTxt.setTextColor(getResources().getColor(R.color.text_color_content));
                mCancelOrderTxt.setVisibility(View.GONE);
                jxpay_tv.setVisibility(View.GONE);
                break;
        }

        order_creat_tv.setText("下单时间：" + TimeUtils.getDateToString(info.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        order_title.setText(info.getShop_name());
        // Both the item price and the payable row show getPrice. The final paid amount row further
        // down uses getOrder_price instead.
        order_price_tv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getPrice())));
        order_num_tv.setText("订单编号：" + info.getOrder_number());
        order_yfk_tv.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getPrice())));
        // Only the label changes between the branches. Both show vip_price, which a shop type 8
        // order presents as the group price.
        if (info.getShop_type() == 8) {
            mSalesNameTv.setText("拼团：");
            mVipPirceTxt.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getVip_price())));
        } else {
            mSalesNameTv.setText("会员：");
            mVipPirceTxt.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getVip_price())));
        }

        mCouponPriceTxt.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getCoupon_account())));
        mPayPriceTxt.setText(getString(R.string.common_price_format, PriceUtil.getCommonPrice(info.getOrder_price())));
        // A payment method name is set only for states 2 and 7. A pay type other than 1 or 2
        // leaves whatever text the view already held.
        if (info.getPay_states() == 2 || info.getPay_states() == 7) {
            if (info.getPay_type() == 1) {
                pay_style_tv.setText("支付方式：微信支付");
            } else if (info.getPay_type() == 2) {
                pay_style_tv.setText("支付方式：支付宝支付");
            }
        } else {
            pay_style_tv.setText("在线支付");
        }
        mOrderStatusTxt.setText(OrderStatusHelper.getStatusName(this, info.getPay_states()));
        GlideManager.getInstance().setCommonPhoto(courseIv, this, courseImag);

        // The content view is switched in only after every field has been filled.
        multipleStatusView.showContent();
    }

    /**
     * True only for a group order (shop type 8) whose group info is present with status 2. It
     * reads orderInfoDatas, so it relies on an order having been loaded.
     */
    private boolean isShowShareGroup() {
        if (orderInfoDatas.getShop_type() == 8
                && orderGroupInfo != null
                && orderGroupInfo.getStatus() == 2) {

            return true;
        }

        return false;
    }

    /**
     * Chooses the image aspect ratio and whether the address and delivery sections appear, based
     * on the shop type. Type 3 is a physical product, 4 a book, 5 a membership, 8 a group buy, and
     * any other value is treated as a course.
     */
    private void getTypeDifferentView(int shopType, OrderInfoData orderInfoData) {
        TypedValue typedValue = new TypedValue();
        switch (shopType) {
            case 3:
                //商品显示配送信息
                getResources().getValue(R.dimen.basic_book_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                addressLayout.setVisibility(View.VISIBLE);
                OrderAddress address = orderInfoData.getActulAddress();
                addressDetailTv.setText(address.getDetailed_address());
                nameTv.setText(address.getName());
                // The mobile number goes through getEncryptPhoneNum before it is displayed.
                phoneTv.setText(StringUtils.getEncryptPhoneNum(address.getMobile()));
                //商品显示配送动态
                order_desc_tv.setVisibility(View.VISIBLE);
                // Delivery progress is shown only when pay type is not 2. The text keeps its
                // previous value when the delivery list is null or empty; otherwise it takes the
                // first entry's action.
                if (orderInfoData.getPay_type() != 2) {
                    List<DeliveryInfo> deliverys = orderInfoData.getDeliverys();
                    order_desc_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color_title));
                    if (deliverys != null && deliverys.size() > 0) {
                        order_desc_tv.setText(deliverys.get(0).getOrder_action());
                    }
                }

                break;
            case 4:
                //书籍
                addressLayout.setVisibility(View.GONE);
                order_desc_tv.setVisibility(View.GONE);

                getResources().getValue(R.dimen.basic_book_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                break;
            case 5:
                //会员
                addressLayout.setVisibility(View.GONE);
                order_desc_tv.setVisibility(View.GONE);
                // A membership image gets 3 dp rounded corners and the membership aspect ratio
                // instead of the book or course ratio.
                courseIv.setRoundRadiusDP(3);
                getResources().getValue(R.dimen.basic_vip_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                break;
            case 8:
                //拼团显示拼团的信息
                showGroupLayout(orderGroupInfo);
                if (orderGroupInfo != null) {
                    // Recurses with the group's own item type, so a group order for a product
                    // (type 3) also gets the product image ratio plus the address and delivery
                    // sections. Without group info, those sections are left untouched.
                    getTypeDifferentView(orderGroupInfo.getType(), orderInfoData);
                }
                break;
            default:
                //默认课程
                getResources().getValue(R.dimen.basic_course_height_scale, typedValue, false);
                courseIv.setAdapterScale(typedValue.getFloat());
                //不显示配送信息
                addressLayout.setVisibility(View.GONE);
                //不显示配送动态
                order_desc_tv.setVisibility(View.GONE);
                break;
        }
    }

    private void showGroupLayout(OrderGroupInfo group) {
        if (group != null) {

            groupLayout.setVisibility(View.VISIBLE);
            // The user layout receives the joined users and the required group size.
            groupUserLayout.setUserList(group.getUserList(), group.getUser_num());
            groupStatusTv.setText(OrderStatusHelper.getGroupStatusTxt(group.getStatus(), orderInfoDatas.getPay_states()));
            // Status 3 is drawn in the content colour; every other group status is drawn in pink.
            if (group.getStatus() != 3) {
                groupStatusTv.setTextColor(ContextCompat.getColor(this, R.color.color_pink_bg));
            } else {
                groupStatusTv.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
            }

            // On the first response that has a positive end time, the text is drawn at once and
            // polling starts. On later reloads the handler already exists, so the description is
            // blanked here until the next poll refills it through updateGroupDesc.
            if (countDownHandler == null && group.getEnd_time() > 0) {
                // The remaining head count is the required size minus the joined users, e.g. a
                // group of 5 with 3 members gives 2.
                updateGroupDesc(System.currentTimeMillis(), group.getEnd_time(), group.getUser_num() - group.getUserList().size());
                countDownHandler = new GroupCountDownHandler(this);
                countDownHandler.sendEmptyMessage(GroupCountDownHandler.COUNT_DOWN);
            } else {
                groupDescTv.setText("");
            }
        }
    }

    @Override
    public void updateGroupDesc(long systemTime, long endTime, int remainPerson) {
        if (endTime > 0) {
            // endTime is compared in seconds, so the millisecond clock is divided by 1000, and a
            // past end time is clamped to 0. For example, 9000 seconds left gives hour 2 and min
            // 30 (9000 % 3600 = 1800, 1800 / 60 = 30); leftover seconds are dropped.
            long seconds = (endTime - systemTime / 1000);
            if (seconds < 0) {
                seconds = 0;
            }
            int hour = (int) (seconds / 3600);
            int min = (int) (seconds % 3600 / 60);
            // The countdown text appears only while the share condition holds; otherwise it is
            // cleared, for example once the group status changes.
            if (isShowShareGroup()) {
                groupDescTv.setText(getString(R.string.order_group_remain_format, remainPerson, hour, min));
            } else {
                groupDescTv.setText("");
            }
        }
    }

    @Override
    public void share(ShareInfo shareInfo) {
        // A null share payload is ignored, so no share panel opens.
        if (shareInfo == null){
            return;
        }
        JPushHelper.ShareListener shareListener = new JPushHelper.ShareListener(this);
        JPushHelper.getInstance().openShare(this, shareInfo, shareListener);
    }

    /**
     * 拼团倒计时更新
     */
    private void updateGroupBuy() {
        // Each countdown tick asks the presenter for fresh group data.
        mPresenter.updateGroupBuy();
    }

    /**
     * 拼团订单倒计时的Handler
     */
    public static class GroupCountDownHandler extends Handler {
        /**
         * Holds the activity through a WeakReference so that queued messages do not keep a
         * finished activity reachable. Once the activity is gone, the loop stops rescheduling.
         */
        public static final int COUNT_DOWN = 0x16;
        private WeakReference<OrderInfoActivity> refActivity;

        public GroupCountDownHandler(OrderInfoActivity activity) {
            this.refActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT_DOWN) {
                OrderInfoActivity activity = refActivity.get();
                if (activity != null) {
                    activity.updateGroupBuy();
                    // Reschedules itself 5000 ms later, forming a polling loop. It ends when
                    // onDestroy removes the pending messages or the activity reference is cleared.
                    sendEmptyMessageDelayed(COUNT_DOWN, 5000);
                }
            }
        }
    }

    /**
     * 评论完成 刷新订单 关闭评论弹窗
     */

    @Override
    public void successPostComment() {
        // Reloads the order so the evaluate button disappears, then closes the dialog. If either
        // step throws, the catch still closes the dialog when one exists.
        try {
            mPresenter.getOrderInfo(orderId);
            commentDialog.dismiss();
        } catch (Exception e) {
            if (commentDialog == null) {
                return;
            }
            commentDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownHandler != null) {
            // Removing every pending message stops the polling loop together with the screen, and
            // nulling the field lets it be garbage-collected.
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    @Override
    protected void registerListener() {
        jxpay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handlePayClick();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only for product orders (shop type 3) whose pay state is neither 1 nor 3.
                // It opens the delivery list with the deliveries and the order number.
                int payState = orderInfoDatas.getPay_states();
                if (orderInfoDatas.getShop_type() == 3 && payState != 3 && payState != 1) {
                    Intent intent = new Intent(OrderInfoActivity.this, OrderDeliverActivity.class);
                    // The raw cast requires getDeliverys to return an ArrayList of Parcelable
                    // items.
                    intent.putParcelableArrayListExtra("deliver_info", (ArrayList) orderInfoDatas.getDeliverys());
                    intent.putExtra("order_number", orderInfoDatas.getOrder_number());
                    startActivity(intent);
                }
            }
        });
        mCancelOrderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel dialog is built on the first click and reused afterwards. cancelOrder
                // runs only after the positive button is pressed.
                if (cancelDialog == null) {
                    cancelDialog = BJYDialogFactory.buildMDDialog(OrderInfoActivity.this)
                            .setTitleTxt(R.string.common_tip)
                            .setContentTxt(R.string.order_cancel_tip)
                            .setPositiveTxt(R.string.common_confirm).setNegativeTxt(R.string.common_cancel).setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                                @Override
                                public void positiveClick() {
                                    mPresenter.cancelOrder();
                                    cancelDialog.dismiss();
                                }
                            });
                }
                cancelDialog.show();
            }
        });

        topBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button is handled; it closes the screen.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        // Reloads the order on RxOrderMessage action 333, using the same rule as the subscription
        // made in initView.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleOrderMessage((RxOrderMessage) o);
            }

            public void handleOrderMessage(RxOrderMessage rxOrderMessage) throws Exception {
                if (rxOrderMessage.getActionType() == 333) {
                    mPresenter.getOrderInfo(orderId);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * The view-state callbacks from here on map presenter states onto multipleStatusView, the base
     * activity's loading dialog and a long toast.
     */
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
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
