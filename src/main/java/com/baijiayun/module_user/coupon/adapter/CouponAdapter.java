/*
 * Fills coupon cards from CouponBean items: price, name, course type, validity period, and a
 * status label whose text, colour and enabled state follow the coupon's states value.
 * onCreateDefaultViewHolder inflates a card and wraps it in a ViewHolder that finds its TextViews
 * once. onBindViewHolder writes one bean's values into those views. Text comes from formatted
 * string resources, so the wording lives in the resource files.
 */
package com.baijiayun.module_user.coupon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.module_common.coupon.CouponUtils;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.coupon.bean.CouponBean;

/**
 * 优惠券列表
 */

public class CouponAdapter extends CommonRecyclerAdapter<CouponBean, CouponAdapter.ViewHolder> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the layout's root view are
        // not applied.
        return new ViewHolder(mInflater.inflate(R.layout.common_item_coupon, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CouponBean bean, int position) {
        // The account value is converted to yuan by PriceUtil before CouponUtils formats it into
        // the price view.
        CouponUtils.setCouponPrice(holder.mTvCouponPrice, PriceUtil.getYuanPrice(bean.getAccount()));
        holder.mTvCouponName.setText(bean.getName());
        holder.mTvCouponTypeDesc.setText(mContext.getString(R.string.common_coupon_course_type, bean.getClassfiy_name()));
        // A valid_type of 2 shows a start-to-end date range; any other value shows a day count
        // taken from valid_day.
        if (bean.getValid_type() == 2) {//固定日期
            holder.mTvCouponPeriod.setText(mContext.getString(R.string.common_coupon_date_period, bean.getValid_start(), bean.getValid_end()));
        } else {
            holder.mTvCouponPeriod.setText(mContext.getString(R.string.common_coupon_date_type_day, bean.getValid_day()));
        }
        // Holders are reused, so each branch sets the label text, its colour and the enabled state
        // together. A states value other than 0, 1 or 2 matches no branch and leaves whatever the
        // reused holder last showed.
        int states = bean.getStates();
        // States 1 and 2 grey out and disable the card with the used and expired labels. State 0
        // enables it with the to-use label in the primary colour.
        if (states == 1) {
            holder.itemView.setEnabled(false);
            holder.mTvCouponCollect.setText(R.string.common_coupon_used);
            holder.mTvCouponCollect.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (states == 2) {
            holder.itemView.setEnabled(false);
            holder.mTvCouponCollect.setText(R.string.common_coupon_expired);
            holder.mTvCouponCollect.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (states == 0) {
            holder.itemView.setEnabled(true);
            holder.mTvCouponCollect.setText(R.string.common_coupon_to_use);
            holder.mTvCouponCollect.setTextColor(mContext.getResources().getColor(R.color.basic_colorPrimary));
        }
    }

    /**
     * Looks up each TextView once per holder, so binding a reused card needs no further
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCouponPrice;
        TextView mTvPriceSymbol;
        TextView mTvCouponName;
        TextView mTvCouponTypeDesc;
        TextView mTvCouponPeriod;
        TextView mTvCouponCollect;

        ViewHolder(View itemView) {
            super(itemView);
            mTvCouponPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            mTvPriceSymbol = (TextView) itemView.findViewById(R.id.tv_price_symbol);
            mTvCouponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            mTvCouponTypeDesc = (TextView) itemView.findViewById(R.id.tv_coupon_type_desc);
            mTvCouponPeriod = (TextView) itemView.findViewById(R.id.tv_coupon_period);
            mTvCouponCollect = (TextView) itemView.findViewById(R.id.tv_coupon_collect);
        }
    }
}
