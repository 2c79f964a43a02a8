/*
 * Builds a title preceded by promotion icons: getSalesImage picks icon resources from two flags,
 * and makeImageTitle puts one image span per icon in front of the title.
 */
package com.baijiayun.module_common.common.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.baijiayun.module_common.R;
import com.baijiayun.module_common.widget.PaddingImageSpan;

import java.util.ArrayList;

public class SalesHelper {
    //返回促销icon
    public static ArrayList<Integer> getSalesImage(int isCoupon, int isTeam) {
        ArrayList<Integer> images = new ArrayList<>();
        // Only a flag of exactly 1 adds an icon, and the group icon is added before the coupon
        // icon, so it shows first when both are set.
        if (isTeam == 1) {
            images.add(R.mipmap.common_group_icon);
        }
        if (isCoupon == 1) {
            images.add(R.mipmap.common_coupon_icon);
        }
        return images;
    }


    //将icon和title合并
    public static SpannableStringBuilder makeImageTitle(Context context, String title, ArrayList<Integer> icons) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        for (int i = 0; i < icons.size(); i++) {
            // One placeholder character per icon gives each image span a character to cover; with
            // two icons and the title "Java" the text becomes "ccJava", with spans on [0,1) and
            // [1,2).
            span.append("c");
        }
        span.append(title);
        for (int j = 0; j < icons.size(); j++) {
            PaddingImageSpan imageSpan = new PaddingImageSpan(context, icons.get(j), DynamicDrawableSpan.ALIGN_BOTTOM);
            imageSpan.setRightPaddingDp(5);
            imageSpan.setCenterVertical(true);
            span.setSpan(imageSpan, j,
                    j + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return span;
    }

    /**
     * isTeam comes before isCoupon here, but getSalesImage takes isCoupon first, so the call swaps
     * them.
     */
    public static void setSalesText(Context context, String title,int isTeam, int isCoupon, TextView textView) {
        textView.setText(
                makeImageTitle(context,title, getSalesImage(isCoupon, isTeam))
                , TextView.BufferType.SPANNABLE);

    }

}
