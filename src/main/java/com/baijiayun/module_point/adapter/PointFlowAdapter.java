/*
 * Renders points-history rows with a title, a date, and an amount signed and colored according to
 * the direction flag.
 */
package com.baijiayun.module_point.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.baijiayun.module_point.R;
import com.baijiayun.module_point.bean.PointFlow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class PointFlowAdapter extends BaseQuickAdapter<PointFlow.ListBean, BaseViewHolder> {

    public PointFlowAdapter(@Nullable List<PointFlow.ListBean> data) {
        super(R.layout.point_item_point_flow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointFlow.ListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_date, item.getCreated_at());

        // Flag 1 is shown with "+", flag 2 with "-", and any other value leaves the amount blank;
        // for example, flag 1 with 5 displays "+5.00".
        if (1 == item.getIs_increase()){
            // The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50"; the value is
            // cast to float before formatting.
            DecimalFormat format = new DecimalFormat("0.00");
            helper.setText(R.id.tv_number,"+"+format.format((float)item.getIntegral_number()));
            helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.color_f13d45));
        }else if (2 == item.getIs_increase()){
            DecimalFormat format = new DecimalFormat("0.00");
            helper.setText(R.id.tv_number,"-"+format.format((float)item.getIntegral_number()));
            helper.setTextColor(R.id.tv_number,ContextCompat.getColor(mContext,R.color.color_35dd01));
        }else{
            helper.setText(R.id.tv_number,"");
        }

    }
}
