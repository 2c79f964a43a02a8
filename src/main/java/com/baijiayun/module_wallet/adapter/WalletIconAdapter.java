/*
 * Renders each recharge option as a tile showing its coin amount and Android price, for example
 * "100金币" and "售价:6元". The item's selected flag drives both the background's selected state and
 * the two text colours. A change to the selection in the data therefore shows only after the
 * adapter rebinds that item.
 */
package com.baijiayun.module_wallet.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.baijiayun.module_wallet.R;
import com.baijiayun.module_wallet.bean.WalletPrice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WalletIconAdapter extends BaseQuickAdapter<WalletPrice,BaseViewHolder> {

    public WalletIconAdapter(@Nullable List<WalletPrice> data) {
        super(R.layout.wallet_item_wallet_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletPrice item) {
        helper.setText(R.id.tv_value,item.getGold_coin()+"金币")
                .setText(R.id.tv_sale,"售价:"+item.getAndroid_price()+"元");

        LinearLayout ll_bg = (LinearLayout) helper.getView(R.id.ll_bg);
        // Setting the selected state lets a state-dependent background on ll_bg follow the item's
        // flag.
        ll_bg.setSelected(item.isSelected());

        // Both branches set both colours, so a recycled tile never keeps the colours of the item
        // it showed before.
        if (item.isSelected()){
            helper.setTextColor(R.id.tv_value, ContextCompat.getColor(mContext,R.color.white))
                    .setTextColor(R.id.tv_sale,ContextCompat.getColor(mContext,R.color.text_hint));

        }else {
            helper.setTextColor(R.id.tv_value, ContextCompat.getColor(mContext,R.color.black))
                    .setTextColor(R.id.tv_sale,ContextCompat.getColor(mContext,R.color.text_color));

        }
    }
}
