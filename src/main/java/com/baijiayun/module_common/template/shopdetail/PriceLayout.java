/*
 * Price row for a product detail page with three display modes: an active group-buy price with the
 * struck-through regular price and group size, a sale price paired with a VIP price, or a lone
 * sale price. setPrice and setNormalPrice both try the group-buy mode first through showSpellGroup
 * and return early when it applies. Each mode sets the visibility of all eight text views, so the
 * same layout can switch between modes with nothing left over from the previous call.
 */
package com.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

public class PriceLayout extends LinearLayout {

    private TextView mPriceTv;
    private TextView mPriceFreeTv;
    private TextView mPriceSymbolTv;
    private TextView mVipLogoTv;
    private TextView mVipPriceTv;
    private TextView mVipPriceFreeTv;
    private TextView mGroupCountTv;
    private TextView mGroupOriginPriceTv;

    public PriceLayout(Context context) {
        this(context, null);
    }

    public PriceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_layout_price_layout,this);
        setOrientation(HORIZONTAL);
        mPriceTv = findViewById(R.id.tv_price);
        mPriceFreeTv = findViewById(R.id.tv_price_free);
        mPriceSymbolTv = findViewById(R.id.tv_price_symbol);
        mVipLogoTv = findViewById(R.id.tv_vip_logo);
        mVipPriceTv = findViewById(R.id.tv_vip_price);
        mVipPriceFreeTv = findViewById(R.id.tv_vip_price_free);
        mGroupCountTv = findViewById(R.id.tv_group_count);
        mGroupOriginPriceTv = findViewById(R.id.tv_group_origin_price);
    }

    /**
     * Zero counts as free for both prices. Traces: price 0 shows only the free label; price 500
     * with vipPrice 0 shows price, symbol, VIP logo and the VIP free label; price 500 with
     * vipPrice 400 shows price, symbol, VIP logo and the formatted VIP price.
     */
    public void setPrice(int price, int vipPrice, GroupBuyBean groupBuyBean){
        setVisibility(VISIBLE);

        //是否展示拼团价
        if (showSpellGroup(price,groupBuyBean)) return;
        //展示售卖价和vip价
        mGroupOriginPriceTv.setVisibility(GONE);
        mGroupCountTv.setVisibility(GONE);

        boolean isFreePrice = price == 0;
        boolean isFreeVipPrice = vipPrice == 0;
        mPriceTv.setVisibility(isFreePrice?GONE:VISIBLE);
        mPriceSymbolTv.setVisibility(isFreePrice?GONE:VISIBLE);
        mPriceFreeTv.setVisibility(isFreePrice?VISIBLE:GONE);
        // Uses non-short-circuit boolean operators; the VIP free label appears only when the VIP
        // price is zero and the sale price is not.
        mVipPriceFreeTv.setVisibility((isFreeVipPrice&(!isFreePrice))?VISIBLE:GONE);
        mVipPriceTv.setVisibility((isFreePrice|isFreeVipPrice)?GONE:VISIBLE);
        mVipLogoTv.setVisibility(isFreePrice?GONE:VISIBLE);
        // Texts are set even when their views are hidden.
        mPriceTv.setText(PriceUtil.getCommonPrice(price));
        mVipPriceTv.setText(getContext().getString(R.string.common_price_format,PriceUtil.getCommonPrice(vipPrice)));

    }

    /**
     * Same as setPrice but with every VIP view hidden, for items that have no member price.
     */
    public void setNormalPrice(int price, GroupBuyBean groupBuyBean) {
        setVisibility(VISIBLE);

        //是否展示拼团价
        if (showSpellGroup(price, groupBuyBean)) return;

        mGroupOriginPriceTv.setVisibility(GONE);
        mGroupCountTv.setVisibility(GONE);
        mVipLogoTv.setVisibility(GONE);
        mVipPriceTv.setVisibility(GONE);
        mVipPriceFreeTv.setVisibility(GONE);
        boolean isFreePrice = price == 0;
        mPriceTv.setVisibility(isFreePrice?GONE:VISIBLE);
        mPriceSymbolTv.setVisibility(isFreePrice?GONE:VISIBLE);
        mPriceFreeTv.setVisibility(isFreePrice?VISIBLE:GONE);
        mPriceTv.setText(PriceUtil.getCommonPrice(price));
    }

    /**
     * Returns true and takes over every view when a group-buy bean exists and its end time,
     * compared in epoch seconds, is not yet past; an end time equal to the current second still
     * counts as active.
     */
    private boolean showSpellGroup(int price, GroupBuyBean groupBuyBean) {
        if (groupBuyBean==null||groupBuyBean.getEnd_time()<System.currentTimeMillis()/1000){
            return false;
        }
        mPriceFreeTv.setVisibility(GONE);
        mVipPriceFreeTv.setVisibility(GONE);
        mVipPriceTv.setVisibility(GONE);
        mVipLogoTv.setVisibility(GONE);
        mGroupCountTv.setText(getContext().getString(R.string.common_group_count_format,groupBuyBean.getUser_num()));
        mGroupCountTv.setVisibility(VISIBLE);
        mPriceSymbolTv.setVisibility(VISIBLE);
        mPriceTv.setVisibility(VISIBLE);
        mGroupOriginPriceTv.setVisibility(VISIBLE);
        mPriceTv.setText(PriceUtil.getCommonPrice(groupBuyBean.getSpell_price()));
        // The regular price is struck through across its whole formatted string, while the main
        // price view carries the group-buy price.
        String originPrice = getContext().getString(R.string.common_price_format, PriceUtil.getCommonPrice(price));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originPrice);
        spannableStringBuilder.setSpan(new StrikethroughSpan(),0,originPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mGroupOriginPriceTv.setText(spannableStringBuilder);
        return true;
    }
}
