/*
 * Renders news articles as list rows, showing a rounded thumbnail, the title, a summary, a view
 * count and a comment count. The base adapter creates a row from the news_item_list_news layout
 * through onCreateDefaultViewHolder, and onBindViewHolder then copies one NewsListBean into the
 * views cached by the holder.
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
import com.baijiayun.module_news.bean.NewsListBean;

public class NewsListAdapter extends CommonRecyclerAdapter<NewsListBean, NewsListAdapter.ViewHolder> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.news_item_list_news, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, NewsListBean item, int position) {
        GlideManager.getInstance().setRoundPhoto(holder.newsImg, mContext, item.getPicture(), 3);
        holder.newsTitleTxt.setText(item.getInformation_title());
        holder.newsSummaryTxt.setText(item.getContent());
        // The counts are turned into strings first, because a number passed straight to
        // setText(int) is treated as a string resource id rather than as text.
        holder.browserCountTxt.setText(String.valueOf(item.getClick_rate()));
        holder.commentCountTxt.setText(String.valueOf(item.getComment_num()));
    }

    /**
     * Caches one row's views. timeTxt is declared here but never looked up in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView newsImg;
        TextView newsTitleTxt;
        TextView newsSummaryTxt;
        TextView browserCountTxt;
        TextView commentCountTxt;
        TextView timeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            newsImg = itemView.findViewById(R.id.news_img);
            newsTitleTxt = itemView.findViewById(R.id.news_title_txt);
            newsSummaryTxt = itemView.findViewById(R.id.news_summary_txt);
            browserCountTxt = itemView.findViewById(R.id.browser_count_txt);
            commentCountTxt = itemView.findViewById(R.id.comment_count_txt);
        }
    }
}
