/*
 * Shows coupons in a RecyclerView inside a bottom-anchored, full-width dialog; both setters return
 * this, so calls can be chained. Tapping an enabled collect button reports the row index and
 * coupon to the listener. The listener performs the request and later calls updateCoupon with that
 * index and the returned status to refresh the row. The dialog itself sends no requests.
 */
package com.baijiayun.module_common.coupon;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.module_common.R;

import java.util.List;

/**
 * 领取优惠券弹窗：列出课程可领的优惠券，点击“领取”交给监听者去请求
 */
public class CouponCollectDialog extends Dialog {

    private final CouponAdapter mAdapter;
    private OnCouponSelectDialogListener mListener;

    public CouponCollectDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_coupon_collect);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CouponAdapter(context);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sets the window's gravity and layout after the content is in place, so the dialog sits
        // at the bottom, spans the screen width and is only as tall as its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CouponCollectDialog setCouponList(List<CouponBean> couponList) {
        // Passes true through to the adapter's addAll as its refresh flag.
        mAdapter.addAll(couponList, true);
        return this;
    }

    public CouponCollectDialog setOnCouponSelectDialogListener(OnCouponSelectDialogListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 领取结果：status 为 1 还可继续领取，否则显示已领取
     */
    public void updateCoupon(int position, int status) {
        // A null item is ignored, so nothing is changed or redrawn.
        CouponBean bean = mAdapter.getItem(position);
        if (bean != null) {
            // Any status other than 1 marks the coupon collected, so 0 and 2 both store 0;
            // notifyItemChanged then rebinds only this row, which disables its button.
            bean.setIs_get(status == 1 ? 1 : 0);
            mAdapter.notifyItemChanged(position);
        }
    }

    public interface OnCouponSelectDialogListener {
        void onCouponItemSelected(int index, CouponBean item);
    }

    private class CouponAdapter extends CommonRecyclerAdapter<CouponBean, CouponAdapter.ViewHolder> {

        CouponAdapter(Context context) {
            super(context);
        }

        @Override
        protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.common_item_coupon, parent, false));
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, final CouponBean bean, final int position) {
            // account is stored in fen, so it goes through PriceUtil.getYuanPrice before display;
            // CouponUtils then adds the currency sign.
            CouponUtils.setCouponPrice(holder.priceTv, PriceUtil.getYuanPrice(bean.getAccount()));
            holder.nameTv.setText(bean.getName());
            // valid_type 2 shows a start-to-end date range; any other value shows the day count
            // from valid_day.
            if (bean.getValid_type() == 2) {
                holder.periodTv.setText(mContext.getString(R.string.common_coupon_date_period, bean.getValid_start(), bean.getValid_end()));
            } else {
                holder.periodTv.setText(mContext.getString(R.string.common_coupon_date_type_day, bean.getValid_day()));
            }
            boolean canGet = bean.getIs_get() == 1;
            // A disabled view delivers no clicks, so only coupons with is_get equal to 1 can reach
            // the listener.
            holder.collectTv.setEnabled(canGet);
            holder.collectTv.setText(canGet ? R.string.common_coupon_collect : R.string.common_coupon_collected);
            // The handler captures the position and bean at bind time, while mListener is read at
            // click time, so a listener set after setCouponList still receives clicks.
            holder.collectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCouponItemSelected(position, bean);
                    }
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView priceTv;
            TextView nameTv;
            TextView periodTv;
            TextView collectTv;

            ViewHolder(View itemView) {
                super(itemView);
                priceTv = (TextView) itemView.findViewById(R.id.tv_coupon_price);
                nameTv = (TextView) itemView.findViewById(R.id.tv_coupon_name);
                periodTv = (TextView) itemView.findViewById(R.id.tv_coupon_period);
                collectTv = (TextView) itemView.findViewById(R.id.tv_coupon_collect);
            }
        }
    }
}
