/*
 * Binds each OrderData to an order row with cover image, shop name, time, order number and price,
 * then configures status text and one action button by order status. Status 1 offers payment,
 * status 2 offers a review unless the user has already commented, and statuses 3 and 4 hide all
 * actions. Button clicks are forwarded to the OrderListCallBack set by the host.
 */
package com.baijiayun.module_order.adapter;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.OrderData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * describe:订单列表的Adapter
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderData, BaseViewHolder> {

    /**
     * Click handlers call this without a null check, so setCallBack must be called before any
     * action button can be tapped.
     */
    private OrderListCallBack mCallBack;

    public OrderListAdapter(@Nullable List<OrderData> data) {
        super(R.layout.order_item_adapter_orderitem_layout, data);
    }

    public void setCallBack(OrderListCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData item) {

        //加载显示图片
        ImageView course_img = helper.getView(R.id.course_img);
        GlideManager.getInstance().setCommonPhoto(course_img, R.mipmap.common_default_book, mContext, item.getCover(), false);

        helper.setText(R.id.order_title, item.getShop_name());
        helper.setText(R.id.order_time, item.getCreated_at());
        // The order number is shown with a fixed prefix label.
        helper.setText(R.id.order_num, "订单编号：" + item.getOrder_number());
        // Every row shows a count of one item regardless of the order's contents.
        helper.setText(R.id.order_pay_desc_txt, "共1件商品");

        // The price string is shown as returned, with no formatting.
        helper.setText(R.id.order_pay, item.getOrder_price());

        // Each case sets every status view it uses, because recycled rows keep visibility from
        // their previous binding.
        switch (item.getOrder_status()) {

            case 1://待支付，显示去支付
                helper.setText(R.id.status_tv, "待支付");
                helper.setText(R.id.order_desc_tv, "请在30分钟内付款，否则订单将被取消");
                helper.setVisible(R.id.order_desc_tv, true);
                helper.setVisible(R.id.comment_txt,false);
                helper.setVisible(R.id.action_txt, true);
                helper.setText(R.id.action_txt, "去支付");
                // The listener is replaced on each bind so a recycled button pays for the order it
                // currently shows.
                helper.getView(R.id.action_txt).setOnClickListener(v -> {
                    //去支付
                    mCallBack.goPay(item.getOrder_number(),item.getOrder_price());
                });
                break;
            case 2:
                //已完成
                helper.setText(R.id.status_tv, "已完成");
                helper.setVisible(R.id.order_desc_tv, false);
                helper.setText(R.id.action_txt, "去评价");

                // user_is_comment 1 shows the commented label and hides the review button; any
                // other value shows the button.
                if(item.getUser_is_comment() == 1){
                    //已评价
                    helper.setVisible(R.id.comment_txt, true);
                    helper.setVisible(R.id.action_txt, false);
                }else {
                    //未评价
                    helper.setVisible(R.id.comment_txt,false);
                    helper.setVisible(R.id.action_txt, true);
                    // Passes the order id as a string, not the order number, to the review
                    // callback.
                    helper.getView(R.id.action_txt).setOnClickListener(v -> {
                        //去评价
                        mCallBack.goEvalute(String.valueOf(item.getId()));
                    });
                }


                break;
            case 3://已取消
                helper.setText(R.id.status_tv, "已取消");
                helper.setVisible(R.id.order_desc_tv, false);
                helper.setVisible(R.id.comment_txt,false);
                helper.setVisible(R.id.action_txt, false);
                break;
            case 4://已超时 不显示
                helper.setText(R.id.status_tv, "已超时");
                helper.setVisible(R.id.order_desc_tv, false);
                helper.setVisible(R.id.comment_txt,false);
                helper.setVisible(R.id.action_txt, false);
                break;
            // Unknown statuses are only logged; no status views are changed.
            default:
                Logger.e("unknown order type here!");
        }
    }

    private void hideActionLayout(BaseViewHolder helper) {
        helper.setGone(R.id.action_txt, false)
                .setGone(R.id.order_time, false)
                .setGone(R.id.divider_view3, false);
    }

    private void showActionLayout(BaseViewHolder helper) {
        helper.setGone(R.id.action_txt, true)
                .setGone(R.id.order_time, true)
                .setGone(R.id.divider_view3, true);
    }


    private float getFloat(Context context, @DimenRes int da) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(da, value, true);
        return value.getFloat();
    }


}
