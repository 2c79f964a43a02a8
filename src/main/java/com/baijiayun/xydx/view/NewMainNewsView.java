/*
 * Shows one news item from the home index data as a row with a picture, title, summary text,
 * creation time and click count. A tap on the row is reported as the item's id in string form.
 * Every constructor ends in initView, which inflates layout_news, binds the children and installs
 * a click handler on the whole row. setNewsInfo fills the children and keeps the item for that
 * handler, which does nothing until both an item and a listener are set.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;

public class NewMainNewsView extends LinearLayout{

    private ImageView newsImg; //图片
    private TextView newsTitleTxt; //title
    private TextView newsSummaryTxt; //摘要;
    private TextView newTimeTxt; //时间
    private TextView browserCountTxt; //浏览次数

    private OnNewsClickListener listener;

    private NewHomeIndexBean.InformationBean.ListBean mNewInfo;

    public NewMainNewsView(Context context) {
        this(context,null);
    }

    public NewMainNewsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMainNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates layout_news into this view; the findViewById calls below depend on this having
        // run first.
        inflate(context, R.layout.layout_news,this);
        newsImg = (ImageView) findViewById(R.id.news_img);
        newsTitleTxt = (TextView) findViewById(R.id.news_title_txt);
        newsSummaryTxt = (TextView) findViewById(R.id.news_summary_txt);
        newTimeTxt = (TextView) findViewById(R.id.news_time_txt);
        browserCountTxt = (TextView) findViewById(R.id.browser_count_txt);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap that arrives before setNewsInfo or setOnNewsClickListener
                // has been called.
                if(listener != null && mNewInfo != null){
                    listener.onNewsClick(mNewInfo.getId()+"");
                }
            }
        });
    }


    /**
     * Stores the item before filling the views, so the click handler reports the item currently on
     * screen; calling it again rebinds the row.
     */
    public void setNewsInfo(NewHomeIndexBean.InformationBean.ListBean newsInfo){
        mNewInfo = newsInfo;
        // The picture is loaded through GlideManager with this view's context.
        GlideManager.getInstance().setCommonPhoto(newsImg,getContext(),newsInfo.getPicture());
        newsTitleTxt.setText(newsInfo.getInformation_title());
        newsSummaryTxt.setText(newsInfo.getInformation_title());
        newTimeTxt.setText(newsInfo.getCreated_at());
        // The click rate is shown as its plain string value, with no formatting.
        browserCountTxt.setText(String.valueOf(newsInfo.getClick_rate()));
    }

    public void setOnNewsClickListener(OnNewsClickListener listener){
        this.listener = listener;
    }


}
