/*
 * Fills each row of the teacher row's horizontal list from one IndexDkllBean: the avatar through
 * GlideManager, then the name and abstract text.
 */
package com.baijiayun.xydx.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexDkllBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LearnTeacherAdapter extends BaseQuickAdapter<IndexDkllBean, BaseViewHolder> {

    public LearnTeacherAdapter(@Nullable List<IndexDkllBean> data) {
        super(R.layout.item_home_teacher_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexDkllBean item) {
        // Runs for every bound row, so a reused view always has its avatar and text set again for
        // the new item.
        ImageView avatarImg = helper.getView(R.id.iv_avatar);
        GlideManager.getInstance().setCommonPhoto(avatarImg, mContext, item.getImage());

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_info, item.getAbstractX());
    }
}
