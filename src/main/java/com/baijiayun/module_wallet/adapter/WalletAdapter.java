/*
 * Binds each coin-history entry to a wallet_item_wallet row showing its name, creation time and
 * signed amount. The is_increase value picks the sign and colour: 1 gives a red "+" amount and 2
 * gives a green "-" amount.
 */
package com.baijiayun.module_wallet.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baijiayun.module_wallet.R;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletHistory,BaseViewHolder>{

    public WalletAdapter(@Nullable List<WalletHistory> data) {
        super(R.layout.wallet_item_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletHistory item) {
        helper.setText(R.id.tv_reason,item.getName())
                .setText(R.id.tv_time,""+item.getCreated_at());


        // Values other than 1 or 2 set neither text nor colour on tv_num.
        if (item.getIs_increase() == 1){
            helper.setText(R.id.tv_num,"+"+item.getIntegral_number())
                    .setTextColor(R.id.tv_num, ContextCompat.getColor(mContext,R.color.red));
        }else if (item.getIs_increase() == 2){
            helper.setText(R.id.tv_num,"-"+item.getIntegral_number())
                    .setTextColor(R.id.tv_num, ContextCompat.getColor(mContext,R.color.green));
        }

    }
}
