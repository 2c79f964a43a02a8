/*
 * Horizontal bar that invites a non-member to join VIP and shows how much membership would save.
 * The host wires the join button click and passes in the prices, and the bar hides itself when
 * there is nothing to offer.
 */
package com.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.module_common.R;

public class JoinVipLayout extends LinearLayout {

    private TextView mJoinVipTv;
    private TextView mJoinVipDescTv;

    public JoinVipLayout(Context context) {
        this(context, null);
    }

    public JoinVipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinVipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this as the parent, so the two text views become children; the
        // findViewById calls below depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.common_layout_join_vip_layout,this);
        setOrientation(HORIZONTAL);
        mJoinVipTv = findViewById(R.id.tv_join_vip);
        mJoinVipDescTv = findViewById(R.id.tv_join_vip_desc);
    }

    public void setJoinVipClickListener(View.OnClickListener onClickListener){

        mJoinVipTv.setOnClickListener(onClickListener);
    }

    /**
     * Hidden for members and for free items; otherwise the saving is price minus vipPrice, e.g.
     * price 1000 and vipPrice 800 format 200 into the description.
     */
    public void setVipDiscountPrice(boolean isVip, int price, int vipPrice){
        if (isVip||price==0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mJoinVipDescTv.setText(getContext().getString(R.string.common_vip_discount_desc, PriceUtil.getCommonPrice(price-vipPrice)));
    }
}
