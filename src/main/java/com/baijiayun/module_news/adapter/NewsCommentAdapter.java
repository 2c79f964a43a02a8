/*
 * Binds the comment rows of a news item into a RecyclerView, using a base adapter that supplies
 * the inflater, context and item lookup. For each comment row, the adapter loads the avatar
 * through GlideManager with a default head image and fills in the time, user name and content. The
 * top and step icons get click handlers that only react once a listener has been registered with
 * setOnDoCommentListener.
 */
package com.baijiayun.module_news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_news.R;
import com.baijiayun.module_news.bean.NewsCommentBean;

public class NewsCommentAdapter extends CommonRecyclerAdapter<NewsCommentBean.ListBean, NewsCommentAdapter.ViewHolder> {

    /**
     * Stays null until setOnDoCommentListener is called, and while it is null both icon click
     * handlers do nothing.
     */
    private OnDoCommentListener mDoCommentListener;

    public NewsCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.news_item_list_comment, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, NewsCommentBean.ListBean item, final int position) {
        // A default head image is set as the placeholder, so a row with no avatar still shows a
        // picture.
        GlideManager.getInstance().setCommonPhoto(holder.userImg, R.mipmap.common_default_head,
                mContext, item.getAvatar(), false);
        holder.timeTxt.setText(item.getCreated_at());
        holder.userNameTxt.setText(item.getUser_name());
        holder.contentTxt.setText(item.getContent());
        holder.topTxt.setText(String.valueOf(item.getAvatar()));
        holder.stepTxt.setText(String.valueOf(item.getAvatar()));
        // The position is captured when the row is bound, so the handler acts on that bound
        // position. notifyItemChanged then rebinds only this row.
        holder.topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoCommentListener != null && position >= 0) {
                    NewsCommentBean.ListBean bean = getItem(position);
                    notifyItemChanged(position);
                }
            }
        });
        holder.stepImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoCommentListener != null && position >= 0) {
                    NewsCommentBean.ListBean bean = getItem(position);
                    notifyItemChanged(position);
                }
            }
        });
    }

    public void setOnDoCommentListener(OnDoCommentListener mDoCommentListener) {
        this.mDoCommentListener = mDoCommentListener;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal adapter positions, so an id belongs to a slot and not to a comment, and
        // ids move if the list is reordered.
        return position;
    }

    /**
     * The child views are looked up once, when a row is inflated, so rebinding a recycled row does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;
        TextView topTxt;
        TextView stepTxt;
        TextView userNameTxt;
        TextView timeTxt;
        TextView contentTxt;
        ImageView stepImg;
        ImageView topImg;

        public ViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.user_img);
            topTxt = itemView.findViewById(R.id.top_txt);
            stepTxt = itemView.findViewById(R.id.step_txt);
            userNameTxt = itemView.findViewById(R.id.user_name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            contentTxt = itemView.findViewById(R.id.content_txt);
            stepImg = itemView.findViewById(R.id.step_img);
            topImg = itemView.findViewById(R.id.top_img);
        }
    }

    public interface OnDoCommentListener {
        /**
         * Receives an option type and the id of the information the comment belongs to, both as
         * plain ints.
         */
        void onDoComment(int optionType, int informationId);
    }

}
