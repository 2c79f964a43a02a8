/*
 * Binds forum comment rows into a RecyclerView from a caller-supplied list of
 * LifeCircleComment.ListBean, showing avatar, name, date, like count and state, a follow button
 * and the comment text. Each bind reads the logged-in user once and captures it, with the bean and
 * position, in three click handlers. A star tap flips the bean's like state and count in place,
 * reports the comment id to the star listener and rebinds the row, while follow and row taps only
 * forward ids. The handlers call the listeners without null checks, so the setters must run before
 * rows can be tapped.
 */
package com.baijiayun.module_forum.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.utils.CommentListClickListener;
import com.baijiayun.module_forum.utils.FollowClickListener;
import com.baijiayun.module_forum.utils.StarClickListener;

import java.util.List;

public class ForumCommentAdapter extends RecyclerView.Adapter<ForumCommentAdapter.CommentViewHolder> {

    /**
     * Held by reference as passed in, so like toggles write back into the caller's beans and
     * caller changes show after a notify call.
     */
    private List<LifeCircleComment.ListBean> mList;
    private Context mContext;
    private CommentListClickListener listClickListener;
    private StarClickListener starClickListener;
    private FollowClickListener followClickListener;

    public ForumCommentAdapter(List<LifeCircleComment.ListBean> list, Context mContext) {
        this.mList = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_comment_new, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, final int position) {
        // The user is read at bind time, so a login after this row was bound is only seen once the
        // row is rebound.
        final LifeCircleComment.ListBean bean = mList.get(position);
        final UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
        GlideManager.getInstance().setCirclePhoto(holder.headerImage, mContext, bean.getAvatar());
        holder.username.setText(bean.getName());
        holder.date.setText(bean.getCreated_at());
        // A count of zero shows an empty label rather than "0".
        holder.starsCount.setText(bean.getFabulous_number() == 0 ? "" : "" + bean.getFabulous_number());
        holder.starsImage.setImageResource(bean.getUser_is_comment() == 1 ? R.drawable.forum_star_yes : R.mipmap.forum_like);

        // Is_follow 3 hides the button but keeps its space (INVISIBLE, not GONE). A value of 1
        // shows the first label with content-colored text on the round_5 background, and any other
        // value shows the second label in white on round_4.
        holder.followView.setVisibility(bean.getIs_follow() == 3 ? View.INVISIBLE : View.VISIBLE);
        holder.followView.setText(bean.getIs_follow() == 1 ? "取消关注" : "关注");
        holder.followView.setTextColor(mContext.getResources().getColor(bean.getIs_follow() == 1 ? R.color.text_color_content : R.color.white));
        holder.followView.setBackgroundResource(bean.getIs_follow() == 1 ? R.drawable.basic_shape_round_5_primary : R.drawable.basic_shape_round_4_primary);
        // With a parent name the text is built as HTML, so the font tag turns "@name" orange
        // before the comment body.
        if (!TextUtils.isEmpty(bean.getParent_name())) {
            holder.content.setText(Html.fromHtml("回复<font color=#ED8914>@" + bean.getParent_name() + "</font>:" + bean.getComment()));
        } else {
            holder.content.setText(bean.getComment());
        }

        holder.starsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user at bind time the tap opens the login route with isAgainLogin set to
                // true and changes nothing in the row.
                if (userInfo == null) {
                    ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
                } else {
                    // State 1 means liked. For example, liked with count 5 becomes state 2 with
                    // count 4, and state 2 with 4 goes back to 1 with 5. Other states are left as
                    // they are, but the id is still sent.
                    if (bean.getUser_is_comment() == 1) {
                        bean.setUser_is_comment(2);
                        bean.setFabulous_number(bean.getFabulous_number() - 1);
                    } else if (bean.getUser_is_comment() == 2) {
                        bean.setUser_is_comment(1);
                        bean.setFabulous_number(bean.getFabulous_number() + 1);
                    }
                    starClickListener.star(String.valueOf(bean.getId()));
                    // Rebinds the row at the position captured when it was bound, redrawing the
                    // star image and count from the updated bean.
                    notifyItemChanged(position);
                }
            }
        });

        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the author's user id is sent, and the button is not changed here, so it
                // updates only when the bean changes and the row is rebound.
                followClickListener.follow(String.valueOf(bean.getUser_id()));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the author id and the comment id, both as strings.
                listClickListener.click(String.valueOf(bean.getUser_id()), String.valueOf(bean.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the seven child views once per inflated row, so rebinding reuses them instead of
     * searching the layout again.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        ImageView starsImage;
        TextView username;
        TextView date;
        TextView followView;
        TextView content;
        TextView starsCount;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.img_header);
            starsImage = (ImageView) itemView.findViewById(R.id.img_stars);
            username = (TextView) itemView.findViewById(R.id.tv_username);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            followView = (TextView) itemView.findViewById(R.id.tv_user_follow);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            starsCount = (TextView) itemView.findViewById(R.id.tv_stars);
        }
    }

    /**
     * This overload takes a StarClickListener and writes the same field as setStarClickListener,
     * so whichever of the two runs last wins.
     */
    public void setListClickListener(StarClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }

    public void setListClickListener(CommentListClickListener listener) {
        this.listClickListener = listener;
    }

    /**
     * Must be set before the follow button is tapped.
     */
    public void setFollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    public void setStarClickListener(StarClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }
}
