/*
 * Lists VIP membership tiers in a RecyclerView, each with a logo loaded through GlideManager, the
 * classify name, the remark and a join button. A tap on the join button passes the holder's
 * adapter position to the click callback built in onCreateDefaultViewHolder. That callback looks
 * up the item and forwards it to the OnVipClickListener set by setVipClickListener.
 */
package com.baijiayun.module_user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.VipInfoBean;

public class MemberListAdapter extends CommonRecyclerAdapter<VipInfoBean, MemberListAdapter.ViewHolder> {
    private OnVipClickListener mVipClickListener;

    public MemberListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.user_item_list_member_list, null);
        // The callback reads mVipClickListener at click time, so a listener set after the rows
        // exist still receives taps. A negative position, which getAdapterPosition returns while
        // the row has no adapter position, is dropped here.
        return new ViewHolder(view, new OnClickListener() {
            @Override
            public void onClick(int position, View view) {
                if (mVipClickListener != null && position >= 0) {
                    mVipClickListener.onVipClick(getItem(position), position);
                }
            }
        });
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, VipInfoBean item, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.vipImg, mContext, item.getVip_logo());
        holder.vipNameTxt.setText(item.getClassify_name());
        holder.vipDescTxt.setText(item.getRemark());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vipImg;
        TextView vipNameTxt;
        TextView vipDescTxt;
        TextView joinVipTxt;

        public ViewHolder(View convertView, final OnClickListener clickListener) {
            super(convertView);
            vipImg = convertView.findViewById(R.id.vip_img);
            vipNameTxt = convertView.findViewById(R.id.vip_name_txt);
            vipDescTxt = convertView.findViewById(R.id.vip_desc_txt);
            joinVipTxt = convertView.findViewById(R.id.join_vip_txt);

            // Only the join text is clickable. The position is sent unchecked and validated by the
            // adapter-side callback.
            joinVipTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (clickListener != null) {
                        clickListener.onClick(position, v);
                    }
                }
            });
        }
    }

    /**
     * Can be replaced or set to null at any time; taps are ignored while it is null.
     */
    public void setVipClickListener(OnVipClickListener onVipClickListener) {
        mVipClickListener = onVipClickListener;
    }

    public interface OnVipClickListener {
        void onVipClick(VipInfoBean vipInfoBean, int position);
    }
}
