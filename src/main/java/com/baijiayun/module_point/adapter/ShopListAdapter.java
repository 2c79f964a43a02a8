/*
 * Binds shop items to cards showing the cover image, name, remaining stock and points price. Taps
 * on the exchange button go to a CallBack with the item id and whether a delivery address is
 * needed.
 */
package com.baijiayun.module_point.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.glide.GlideBitmapCall;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.bean.ShopList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopList.ListBean, BaseViewHolder> {

    private CallBack callBack;

    public ShopListAdapter(@Nullable List<ShopList.ListBean> data) {
        super(R.layout.point_item_shop, data);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final ShopList.ListBean item) {
        TextView tv = holder.getView(R.id.tv_exchange);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_address of 1 is passed as needAddress true, and any other value as false.
                callBack.onClick(item.getId(), item.getIs_address() == 1);
            }
        });
        
        final View cover = holder.getView(R.id.img_cover);
        // Tagging the view with its item lets the asynchronous bitmap callback notice when the row
        // has since been rebound to another item.
        cover.setTag(R.id.img_cover, item);
        GlideManager.getInstance().getImagBitmap(mContext, item.getImage(), new GlideBitmapCall() {
            @Override
            public void getImagBitmap(Bitmap bitmap) {
                // Drops a bitmap that arrives after the view was rebound, so a slow load never
                // paints another item's cover.
                if (cover.getTag(R.id.img_cover) != item) {
                    return;
                }
                holder.setImageBitmap(R.id.img_cover, bitmap);
            }
        });
        holder.setText(R.id.tv_title, item.getName());
        // Puts the stock count between the two words; for example, a stock of 3 shows "剩余3件".
        holder.setText(R.id.tv_account, "剩余" + item.getStore() + "件");
        holder.setText(R.id.tv_price, item.getIntegral() + "");
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClick(int id, boolean needAddress);
    }
}
