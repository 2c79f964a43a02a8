/*
 * Fills a RecyclerView of users, each row showing a circular avatar, a name, teacher info text and
 * a follow button whose look depends on the item's status. The adapter reads and changes the beans
 * in the list it was given, so status changes made by taps are visible to whoever holds that list.
 * Taps are reported through a FollowCallBack, which must be set with setmCallBack before any row
 * is clicked. A follow tap rebinds only that row through notifyItemChanged.
 */
package com.baijiayun.module_liveroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.callback.FollowCallBack;

import java.util.List;

public class MyFansListAdapter extends RecyclerView.Adapter<MyFansListAdapter.FansViewHolder> {
    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder read whatever the
     * caller's list currently holds.
     */
    private List<FansListBean.ListBean> mList;
    private Context mContext;
    private FollowCallBack mCallBack;

    public void setmCallBack(FollowCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public MyFansListAdapter(List<FansListBean.ListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.liveroom_item_myfanslist, viewGroup, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder fansViewHolder, final int position) {
        final FansListBean.ListBean item = mList.get(position);
        GlideManager.getInstance().setCirclePhoto(fansViewHolder.avatar, mContext, item.getAvatar());
        fansViewHolder.username.setText(item.getName());
        fansViewHolder.sign.setText(item.getTeacher_info());
        // Status 0 hides the button; 1 shows the first label in color_ed8914 on
        // liveroom_bg_follow_fans; 2 and 3 show different labels but share text_color_accent8 and
        // the _n background.
        switch (item.getStatus()) {
            case 0:
                fansViewHolder.follow.setVisibility(View.GONE);
                break;
            case 1:
                fansViewHolder.follow.setVisibility(View.VISIBLE);
                fansViewHolder.follow.setText("关注");
                fansViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.color_ed8914));
                fansViewHolder.follow.setBackgroundResource(R.drawable.liveroom_bg_follow_fans);
                break;
            case 2:
                fansViewHolder.follow.setVisibility(View.VISIBLE);
                fansViewHolder.follow.setText("取消关注");
                fansViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.text_color_accent8));
                fansViewHolder.follow.setBackgroundResource(R.drawable.liveroom_bg_follow_fans_n);
                break;
            case 3:
                fansViewHolder.follow.setVisibility(View.VISIBLE);
                fansViewHolder.follow.setText("相互关注");
                fansViewHolder.follow.setTextColor(mContext.getResources().getColor(R.color.text_color_accent8));
                fansViewHolder.follow.setBackgroundResource(R.drawable.liveroom_bg_follow_fans_n);
                break;
        }
        // Toggles the status locally before notifying: 1 becomes 2, and any other value, including
        // 3, becomes 1. For example, a row at 3 flips to 1 and redraws with the status-1 look. The
        // callback receives the id only after the bean has already changed, and nothing here rolls
        // the status back.
        fansViewHolder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 1) {
                    item.setStatus(2);
                } else {
                    item.setStatus(1);
                }
                mCallBack.follow(item.getId());
                notifyItemChanged(position);
            }
        });
        fansViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id as a String, unlike follow, which gets the raw int.
                mCallBack.avatar(item.getName(), String.valueOf(item.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; views are looked up once per holder
     * rather than on every bind.
     */
    static class FansViewHolder extends RecyclerView.ViewHolder {
        private TextView username;
        private TextView sign, follow;
        private ImageView avatar;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.tv_username);
            sign = itemView.findViewById(R.id.tv_sign);
            follow = itemView.findViewById(R.id.tv_follow);
            avatar = itemView.findViewById(R.id.img_avatar);

        }
    }
}
