/*
 * Shows one medal image per item through BaseQuickAdapter, choosing the picture from the medal's
 * is_user_medal flag.
 */
package com.baijiayun.module_user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.MedalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalBean, BaseViewHolder> {


    public MedalAdapter(@Nullable List<MedalBean> data) {
        super(R.layout.user_item_medal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalBean item) {
        ImageView view = helper.getView(R.id.iv_medal);
        // Reset to visible first, because a recycled view may have been hidden by an earlier item
        // with another flag.
        view.setVisibility(View.VISIBLE);
        // Flag 1 loads image_bright and flag 2 loads image. Any other value hides the image but
        // keeps its space.
        if (item.getIs_user_medal() == 1) {
            GlideManager.getInstance().setCommonPhoto(view, mContext, item.getImage_bright());
        } else if (item.getIs_user_medal() == 2) {
            GlideManager.getInstance().setCommonPhoto(view, mContext, item.getImage());
        } else {
            //占位
            view.setVisibility(View.INVISIBLE);
        }
    }
}
