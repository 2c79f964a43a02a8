/*
 * Shows grid entries as a title plus an icon, using BaseQuickAdapter with the item_grid layout.
 */
package com.baijiayun.xydx.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexGridBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeGridAdapter extends BaseQuickAdapter<IndexGridBean, BaseViewHolder> {
    public HomeGridAdapter(@Nullable List<IndexGridBean> data) {
        super(R.layout.item_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexGridBean item) {
        helper.setText(R.id.tv_grid_title, item.getTitle());
        // Android resource ids are positive, so an imgRes of 0 or less means there is no local
        // drawable, and the icon is loaded from imgUrl through GlideManager instead.
        if (item.getImgRes() > 0) {
            helper.setImageResource(R.id.iv_grid_img, item.getImgRes());
        } else {
            ImageView iv_grid_img = helper.getView(R.id.iv_grid_img);
            GlideManager.getInstance().setCommonPhoto(iv_grid_img, mContext, item.getImgUrl());
        }
    }
}
