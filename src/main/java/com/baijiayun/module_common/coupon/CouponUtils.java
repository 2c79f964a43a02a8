/*
 * Formats a coupon price string for display in a TextView.
 */
package com.baijiayun.module_common.coupon;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class CouponUtils {

    /**
     * 显示优惠券面额，人民币符号用小一号的字
     */
    public static void setCouponPrice(TextView textView, String yuanPrice) {
        SpannableString text = new SpannableString("¥" + yuanPrice);
        // The span covers index 0 to 1, which is only the ¥ sign, and scales it to 60%: "12.5"
        // shows as ¥12.5 with a smaller ¥.
        text.setSpan(new RelativeSizeSpan(0.6F), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
