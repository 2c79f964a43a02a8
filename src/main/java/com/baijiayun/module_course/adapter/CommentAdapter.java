/*
 * Feeds a RecyclerView of course comments in which position 0 always gets a rating header and
 * every other position gets a comment row. The header's stars come from the UserCommentBean passed
 * to setBean. While that bean is null, the header shows 0 stars and passes taps on to the
 * HeaderClickCallBack. Comment rows show name, time, text, an avatar loaded through GlideManager
 * with a default head image, and the comment's grade as stars.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.MyRatingBar;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;

public class CommentAdapter extends CommonRecyclerAdapter<CommentsBean, RecyclerView.ViewHolder> {


    /**
     * The header's star source; when null, the header binds in its clickable 0-star form.
     */
    private CourseInfoDetailBean.UserCommentBean bean;


    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from position 0 and gets the header layout. Comment rows are
        // inflated without a parent, so their root layout params are not applied against the
        // RecyclerView.
        switch (viewType) {
            case 1:
                return new RatingViewHolder(mInflater.inflate(R.layout.course_item_header_comment, parent, false));
            default:
                return new CommentViewHolder(mInflater.inflate(com.baijiayun.module_common.R.layout.common_comment_item, null));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Builds the same header holder as view type 1.
        return new RatingViewHolder(mInflater.inflate(R.layout.course_item_header_comment, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final CommentsBean bean, int position) {
        // Any holder that is not a CommentViewHolder is treated as the header and cast to
        // RatingViewHolder.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder newHolder = (CommentViewHolder) holder;
            newHolder.nicknameTv.setText(bean.getName());
            newHolder.timeTv.setText(bean.getCreated_at());
            newHolder.contentTv.setText(bean.getContent());
            GlideManager.getInstance().setCommonPhoto(newHolder.avatarIv,
                    com.baijiayun.module_common.R.mipmap.common_default_head,
                    mContext,
                    bean.getAvatar(), true);
            // Taps on the stars are turned off; the grade is only for display.
            newHolder.ratingBar.setClickable(false);
            newHolder.ratingBar.setStar(bean.getGrade());
        } else {
            // The tap listener is attached only in this branch. Once a bean is set, a header that
            // was bound earlier still keeps that listener, because nothing clears it.
            if (this.bean == null) {
                final RatingViewHolder ratingHolder = (RatingViewHolder) holder;
                ratingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (headerClickCallBack != null) {
                            headerClickCallBack.onClick();
                        }
                    }
                });
                ratingHolder.ratingBar.setIsIndicator(true);
                ratingHolder.ratingBar.setNumStars(5);
                ratingHolder.ratingBar.setRating(0);
            } else {
                RatingViewHolder ratingHolder = (RatingViewHolder) holder;
                ratingHolder.ratingBar.setClickable(false);
                ratingHolder.ratingBar.setIsIndicator(true);
                ratingHolder.ratingBar.setNumStars(5);
                // The grade arrives as a string. For example, "4.5" shows four and a half of 5
                // stars. A value that does not parse makes parseFloat throw.
                ratingHolder.ratingBar.setRating(Float.parseFloat(this.bean.getGrade()));
            }
        }

    }

    /**
     * Takes effect on the next bind of the header.
     */
    public void setBean(CourseInfoDetailBean.UserCommentBean bean) {
        this.bean = bean;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header slot; every other position is type 2.
        if (position == 0)
            return 1;
        return 2;

    }


    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameTv;
        TextView timeTv;
        TextView contentTv;
        ImageView avatarIv;
        MyRatingBar ratingBar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nicknameTv = itemView.findViewById(com.baijiayun.module_common.R.id.user_nice_tv);
            timeTv = itemView.findViewById(com.baijiayun.module_common.R.id.time_tv);
            contentTv = itemView.findViewById(com.baijiayun.module_common.R.id.comment_tv);
            avatarIv = itemView.findViewById(com.baijiayun.module_common.R.id.user_img);
            ratingBar = itemView.findViewById(com.baijiayun.module_common.R.id.pfxx_rb);
        }

    }


    static class RatingViewHolder extends RecyclerView.ViewHolder {
        RatingBar ratingBar;

        public RatingViewHolder(@NonNull View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.rb_evalute);

        }
    }

    /**
     * Stays null until set; header taps then do nothing.
     */
    private HeaderClickCallBack headerClickCallBack;

    public void setHeaderClickCallBack(HeaderClickCallBack headerClickCallBack) {
        this.headerClickCallBack = headerClickCallBack;
    }

    public interface HeaderClickCallBack {
        void onClick();
    }
}
