/*
 * Shows a news item card with picture, title text, creation time and click count, and reports taps
 * as the news id. initView inflates layout_news and caches the child views, and setNewsInfo fills
 * them from a NewsListBean and stores it for the click handler.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;

public class MainNewsView extends LinearLayout {


    private ImageView newsImg;
    private TextView newsTitleTxt;
    private TextView newsSummaryTxt;
    private TextView newTimeTxt;
    private TextView browserCountTxt;
    private OnNewsClickListener listener;
    private NewsListBean mNewInfo;

    public MainNewsView(Context context) {
        this(context, null);
    }

    public MainNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_news, this);

        newsImg = findViewById(R.id.news_img);
        newsTitleTxt = findViewById(R.id.news_title_txt);
        newsSummaryTxt = findViewById(R.id.news_summary_txt);
        newTimeTxt = findViewById(R.id.news_time_txt);
        browserCountTxt = findViewById(R.id.browser_count_txt);
        // The bean and listener are read at tap time; a tap before setNewsInfo or without a
        // listener does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mNewInfo != null) {
                    listener.onNewsClick(mNewInfo.getId());
                }
            }
        });
    }

    /**
     * info must be non-null; its fields are read straight away, and it is kept so later taps
     * report its id.
     */
    public void setNewsInfo(NewsListBean info) {
        this.mNewInfo = info;
        GlideManager.getInstance().setCommonPhoto(newsImg, getContext(), info.getPicture());
        newsTitleTxt.setText(info.getInformation_title());
        newsSummaryTxt.setText(info.getInformation_title());
        newTimeTxt.setText(info.getCreated_at());
        // String.valueOf makes the count text so setText does not treat a number as a string
        // resource id.
        browserCountTxt.setText(String.valueOf(info.getClick_rate()));
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }
}
