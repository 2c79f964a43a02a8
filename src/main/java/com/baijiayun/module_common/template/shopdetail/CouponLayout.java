/*
 * Horizontal strip that shows up to three coupon amounts beside a coupon image and reports taps on
 * the image with the current coupon list. setCouponList either hides the strip or rebuilds the
 * coupon text views, keeping the inflated content at child index 0 and placing coupons from index
 * 1 on. The stored list is what both the rebuild and the click callback rely on.
 */
package com.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.coupon.CouponBean;

import java.util.List;

public class CouponLayout extends LinearLayout {

    private List<CouponBean> mCouponList;
    private CouponClickListener couponListener;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_layout_coupon_layout, this);
        setOrientation(HORIZONTAL);
        ImageView imageView = (ImageView) findViewById(R.id.coupon_img);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any coupons are shown, mCouponList is still null and is passed on as
                // null.
                if (couponListener != null) {
                    couponListener.onCouponClick(mCouponList);
                }
            }
        });
    }

    public void setCouponList(List<CouponBean> couponList, double groupSale, double vipSale, boolean isVip) {
        // The strip is hidden when the group price is 0, when a VIP user's VIP price is 0, or when
        // the list is null or empty. mCouponList is left as it was, so it still matches the views
        // from the last rebuild.
        if (groupSale == 0 || (isVip && vipSale == 0) || couponList == null || couponList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (mCouponList != null) {
            // at most three coupon views were added for the previous list
            for (int i = 0; i < Math.min(mCouponList.size(), 3); i++) {
                // Removing at index 1 again and again drops the coupon views one by one while
                // child 0 stays.
                removeViewAt(1);
            }
        }
        mCouponList = couponList;
        // Starts at the last of the first three coupons and inserts each at index 1, so later
        // coupons are pushed right. With five coupons it adds 2, then 1, then 0, ending in the
        // order 0, 1, 2.
        for (int i = couponList.size() < 3 ? couponList.size() - 1 : 2; i >= 0; i--) {
            TextView textView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dp2px(10);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setBackgroundResource(R.mipmap.common_coupon_bg);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_red));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setText(getContext().getString(R.string.common_coupon_desc, PriceUtil.getYuanPrice(couponList.get(i).getAccount())));
            addView(textView, 1, layoutParams);
        }
    }

    public void setCouponImgClickListener(CouponClickListener couponImgClickListener) {
        couponListener = couponImgClickListener;
    }

    public interface CouponClickListener {
        void onCouponClick(List<CouponBean> coupons);
    }
}
