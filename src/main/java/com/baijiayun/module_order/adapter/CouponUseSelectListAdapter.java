/*
 * Binds the coupons that can be used into selectable rows showing name, course type, amount and
 * validity period. Fixed dates are shown for valid type 2; otherwise the period is derived from
 * the expiry date and a day count. The enable flag decides whether rows are enabled and whether
 * the selection icon follows mSelectedPosition, which setSelection changes while rebinding the
 * affected rows.
 */
package com.baijiayun.module_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.CanCoupon;

public class CouponUseSelectListAdapter extends CommonRecyclerAdapter<CanCoupon.IsCanUseBean, CouponUseSelectListAdapter.CouponUseViewHolder> {

    /**
     * -1 leaves every row with the unchosen icon while enabled.
     */
    private int mSelectedPosition = -1;

    /**
     * False by default; every row then shows the chosen icon and is disabled until setEnable(true)
     * is called.
     */
    private boolean enable;

    public CouponUseSelectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CouponUseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Reuses the same item layout as the not-usable coupon list, inflated without a parent.
        return new CouponUseViewHolder(mInflater.inflate(R.layout.order_item_coupon_select_dialog, null), mContext);
    }

    @Override
    protected void onBindViewHolder(CouponUseViewHolder holder, CanCoupon.IsCanUseBean bean, int position) {
        holder.nameText.setText(bean.getName());
        holder.typeDescText.setText(mContext.getString(R.string.common_coupon_course_type, bean.getClassfiy_name()));
        holder.priceText.setText(PriceUtil.getCommonPrice(bean.getAccount()));
        // For any type other than 2, the start date comes from TimeUtils.getDate with expire_at
        // and the negated valid_day, and the end date from expire_at.
        if (bean.getValid_type() == 2) {
            //固定日期
            holder.periodText.setText(mContext.getString(R.string.common_coupon_date_period, TimeUtils.getDate(bean.getValid_start()),
                    TimeUtils.getDate(bean.getValid_end())));
        }else {
            holder.periodText.setText(mContext.getString(R.string.common_coupon_date_period, TimeUtils.getDate(bean.getExpire_at(),-bean.getValid_day()),
                    TimeUtils.getDate(bean.getExpire_at())));
        }
        // Enabling the row and its text views together keeps clicks and styling consistent with
        // the flag.
        holder.itemView.setEnabled(enable);
        if(enable){
            holder.selectImg.setImageResource(mSelectedPosition == position ? R.drawable.order_coupon_choose : R.drawable.order_coupon_unchoose);
        }else {
            //禁用时默认是选中状态
            holder.selectImg.setImageResource(R.drawable.order_coupon_choose);
        }
        holder.priceText.setEnabled(enable);
        holder.nameText.setEnabled(enable);
        holder.priceSymbolText.setEnabled(enable);

    }

    /**
     * Records lastSelectPosition as the chosen position, then refreshes that row unless it is -1,
     * and always refreshes the row at selectPosition.
     */
    public void setSelection(int lastSelectPosition,int selectPosition) {
        mSelectedPosition = lastSelectPosition;
        if(lastSelectPosition != -1) {
            notifyItemChanged(lastSelectPosition);
        }
        notifyItemChanged(selectPosition);
    }

    /**
     * Only the flag changes; callers must trigger a rebind for visible rows to pick it up.
     */
    public void setEnable(boolean enable){
        this.enable = enable;
    }

    static class CouponUseViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;
        TextView typeDescText;
        TextView periodText;
        ImageView selectImg;
        TextView priceSymbolText;

        public CouponUseViewHolder(View itemView, Context context) {
            super(itemView);
            nameText = itemView.findViewById(R.id.coupon_name_txt);
            priceText = itemView.findViewById(R.id.coupon_price_txt);
            typeDescText = itemView.findViewById(R.id.coupon_type_desc_txt);
            selectImg = itemView.findViewById(R.id.coupon_select_img);
            priceSymbolText = itemView.findViewById(R.id.coupon_price_symbol_txt);
            periodText = itemView.findViewById(R.id.coupon_period_txt);
        }
    }
}
