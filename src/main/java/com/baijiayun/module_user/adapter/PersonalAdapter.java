/*
 * Shows a fixed list of profile rows, one per string resource id in words. The first row shows the
 * user's circular avatar instead of a value text. Tapping a row passes its adapter position and
 * the trimmed text of its value view to the OnItemClickListener. setUserData swaps the UserBean
 * used for the avatar and rebinds every row.
 */
package com.baijiayun.module_user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.UserBean;

public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.PersonalViewHolder> {

    private final Context mContext;
    /**
     * String resource ids for the row headers; its length is the item count.
     */
    private int[] words;
    private Intent data;
    private int code;
    private UserBean userLoginInfo;

    private OnItemClickListener onItemClickListener;

    public PersonalAdapter(Context context, int[] words, UserBean userLoginInfo, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.words = words;
        this.userLoginInfo = userLoginInfo;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PersonalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder captures the current onItemClickListener when it is created, so
        // setOnItemClickListener only reaches holders created afterwards.
        return new PersonalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_layout_user_item, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(final PersonalViewHolder holder, int position) {
        holder.header.setText(words[position]);
        // Each case sets all three visibilities because holders are reused across positions. Row 0
        // shows the avatar, row 2 hides its arrow but keeps the arrow's space (INVISIBLE), and
        // every other row shows the value text with an arrow.
        switch (position) {
            case 0:
                holder.icon.setVisibility(View.VISIBLE);
                holder.word.setVisibility(View.GONE);
                holder.arrows.setVisibility(View.VISIBLE);
                // Dereferences userLoginInfo, so it must be non-null whenever row 0 is bound.
                // R.mipmap.touxiang is passed alongside the avatar URL.
                GlideManager.getInstance().setCirclePhoto(holder.icon, R.mipmap.touxiang, AppUtils.getContext(), userLoginInfo.getAvatar());
                break;
            case 1:
                holder.icon.setVisibility(View.GONE);
                holder.word.setVisibility(View.VISIBLE);
                holder.arrows.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.icon.setVisibility(View.GONE);
                holder.word.setVisibility(View.VISIBLE);
                holder.arrows.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.icon.setVisibility(View.GONE);
                holder.word.setVisibility(View.VISIBLE);
                holder.arrows.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return words.length;
    }

    /**
     * Stores the intent and rebinds every row.
     */
    public void setData(Intent data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class PersonalViewHolder extends RecyclerView.ViewHolder {
        TextView word;
        ImageView icon;
        TextView header;
        ImageView arrows;

        public PersonalViewHolder(View itemView, final OnItemClickListener clickListener) {
            super(itemView);
            // The listener is attached before the views are looked up. This works because word is
            // only read when a click happens, after the constructor has finished.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The text is read even when the click is then dropped for a negative position
                    // or a null listener.
                    String text = word.getText().toString().trim();
                    if (clickListener != null && position >= 0) {
                        clickListener.onItemClick(position, text);
                    }
                }
            });
            this.word = (TextView) itemView.findViewById(R.id.tv_personal_word);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_personal_icon);
            this.header = (TextView) itemView.findViewById(R.id.tv_personal_header);
            this.arrows = (ImageView) itemView.findViewById(R.id.iv_personal_arrows);
        }

    }

    /**
     * 设置用户数据
     *
     * @param userData 用户数据实体类
     */
    public void setUserData(UserBean userData) {
        // Row 0 dereferences this on its next bind, so it must not be null while the list is
        // shown.
        userLoginInfo = userData;
        notifyDataSetChanged();
    }

    /**
     * 获取用户数据
     */
    public UserBean getUserData() {
        return userLoginInfo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
