/*
 * Shows picked images as previews backed by a list of path or URL strings, each with a delete
 * button that removes that entry from the adapter's data and its row.
 */
package com.baijiayun.module_forum.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_forum.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoPickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoPickAdapter(@Nullable List<String> data) {
        super(R.layout.forum_item_img_pick, data);
    }


    @Override
    protected void convert(final BaseViewHolder holder, String item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_preview);
        GlideManager.getInstance().setCommonPhoto(imageView, mContext, item);
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after earlier removals the tap still
                // removes the entry this row shows.
                remove(holder.getAdapterPosition());
            }
        });
    }

}
