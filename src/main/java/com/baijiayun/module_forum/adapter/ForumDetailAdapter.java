/*
 * Fills the same comment row layout through BaseQuickAdapter, which owns the data list and calls
 * convert for each visible bean. convert sets avatar, name, date, like count, follow button and
 * reply-styled text, then attaches three click handlers that forward ids to listeners stored by
 * the setters. A star tap flips the bean's like state and count before reporting the id and
 * rebinding the row. Unlike the star tap in ForumCommentAdapter, there is no login check here.
 */
package com.baijiayun.module_forum.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.utils.CommentListClickListener;
import com.baijiayun.module_forum.utils.FollowClickListener;
import com.baijiayun.module_forum.utils.StarClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ForumDetailAdapter extends BaseQuickAdapter<LifeCircleComment.ListBean, BaseViewHolder> {

    private FollowClickListener followClickListener;
    private CommentListClickListener listClickListener;
    private StarClickListener starClickListener;

    public void setStarClickListener(StarClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }

    public void setListClickListener(CommentListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    /**
     * Rows use forum_item_comment_new, the layout ForumCommentAdapter also inflates, so the view
     * ids below match that file.
     */
    public ForumDetailAdapter(@Nullable List<LifeCircleComment.ListBean> data) {
        super(R.layout.forum_item_comment_new, data);
    }

    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final LifeCircleComment.ListBean bean) {
        ImageView header = (ImageView) holder.getView(R.id.img_header);
        GlideManager.getInstance().setCirclePhoto(header, mContext, bean.getAvatar());
        holder.setText(R.id.tv_username, bean.getName());
        holder.setText(R.id.tv_date, bean.getCreated_at());
        // Zero likes shows an empty label instead of "0".
        holder.setText(R.id.tv_stars, (bean.getFabulous_number() == 0 ? "" : bean.getFabulous_number() + ""));
        holder.setImageResource(R.id.img_stars, bean.getUser_is_comment() == 1 ? R.drawable.forum_star_yes : R.mipmap.forum_like);
        TextView textView = (TextView) holder.getView(R.id.tv_user_follow);
        // Is_follow 3 hides the button but keeps its space. A value of 1 selects the first label
        // with muted text and the round_5 background, and anything else selects the second label
        // in white on round_4.
        textView.setVisibility(bean.getIs_follow() == 3 ? View.INVISIBLE : View.VISIBLE);
        textView.setText(bean.getIs_follow() == 1 ? "取消关注" : "关注");
        textView.setTextColor(mContext.getResources().getColor(bean.getIs_follow() == 1 ? R.color.text_color_content : R.color.white));
        textView.setBackgroundResource(bean.getIs_follow() == 1 ? R.drawable.basic_shape_round_5_primary : R.drawable.basic_shape_round_4_primary);
        if (!TextUtils.isEmpty(bean.getParent_name())) {
            // A reply gets an HTML prefix that colors "@parent name" orange before the comment
            // body.
            holder.setText(R.id.tv_content, Html.fromHtml("回复<font color=#ED8914>@" + bean.getParent_name() + "</font>:" + bean.getComment()));
        } else {
            holder.setText(R.id.tv_content, bean.getComment());
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listClickListener is called without a null check, so it must be set before rows
                // are tapped.
                listClickListener.click(String.valueOf(bean.getUser_id()), String.valueOf(bean.getId()));
            }
        });

        ImageView starsImage = (ImageView) holder.getView(R.id.img_stars);
        starsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, state 1 (liked) with 3 likes becomes state 2 with 2, and state 2
                // with 2 returns to 1 with 3. Any other state only sends the id.
                if (bean.getUser_is_comment() == 1) {
                    bean.setUser_is_comment(2);
                    bean.setFabulous_number(bean.getFabulous_number() - 1);
                } else if (bean.getUser_is_comment() == 2) {
                    bean.setUser_is_comment(1);
                    bean.setFabulous_number(bean.getFabulous_number() + 1);
                }
                starClickListener.star(String.valueOf(bean.getId()));
                // The layout position is read at tap time, so the rebind targets where the row
                // sits now, even if items moved since binding.
                notifyItemChanged(holder.getLayoutPosition());
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the comment author's user id; the button is not updated here.
                followClickListener.follow(String.valueOf(bean.getUser_id()));
            }
        });
    }

}
