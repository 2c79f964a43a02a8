/*
 * Fills each exchange-record row with its date, image, gift name, points cost, delivery address
 * and handling status, once per item in BaseQuickAdapter's convert.
 */
package com.baijiayun.module_point.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.bean.ExchangeRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExchangeAdapter extends BaseQuickAdapter<ExchangeRecord, BaseViewHolder> {


    public ExchangeAdapter(@Nullable List<ExchangeRecord> data) {
        super(R.layout.point_item_exchange, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecord item) {
        helper.setText(R.id.tv_date, item.getCreated_at());

        ImageView img = helper.getView(R.id.img_exchange_record);
        GlideManager.getInstance().setCommonPhoto(img, mContext, item.getImage());

        // Rows with no province hide the address line: setGone with true shows the view and with
        // false makes it gone.
        if(TextUtils.isEmpty(item.getProvince_name())){
            helper.setGone(R.id.tv_address,false);
        }else {
            helper.setGone(R.id.tv_address,true);
        }
        // The text is set in both cases, so hidden rows still hold it; the province, city, county
        // and address are joined after the label with no separators.
        helper.setText(R.id.tv_address,"配送地址"+item.getProvince_name() + item.getCity_name() + item.getCounty_name() + item.getAddress());

        helper.setText(R.id.tv_title, item.getGift_name());
        helper.setText(R.id.tv_price, String.valueOf(item.getIntegral()));

        // Status 1 shows "已处理" in color_red_bg; every other value, including unexpected ones,
        // shows "未处理" in color_999999.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_state, "已处理")
                    .setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_red_bg));
        } else {
            helper.setText(R.id.tv_state, "未处理")
                    .setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_999999));
        }
    }
}
