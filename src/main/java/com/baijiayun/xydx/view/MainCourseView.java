/*
 * Shows a course card with cover, title, teacher line, view count and price, and reports taps as
 * the course id. initView inflates layout_course and caches the child views. setCourseBean fills
 * them from an IndexLbbjBean and keeps the bean for the click handler, which does nothing until
 * both a bean and a listener are present.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexLbbjBean;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;

/**
 * 课程
 */
public class MainCourseView extends LinearLayout {


    private RoundImageView courseImg;
    private TextView courseTitleTxt;
    private TextView courseTeacherTxt;
    private ImageView courseViewCountImg;
    private TextView courseViewCountTxt;
    private TextView coursePriceTxt;
    private TextView coursePriceSymbolTxt;
    private TextView coursePriceFreeTxt;
    private OnCourseClickListener listener;

    private IndexLbbjBean mCourseBean;

    public MainCourseView(Context context) {
        this(context, null);
    }

    public MainCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_course, this);
        courseImg = findViewById(R.id.riv_course);
        courseTitleTxt = findViewById(R.id.tv_title);
        courseTeacherTxt = findViewById(R.id.tv_teacher);
        courseViewCountImg = findViewById(R.id.iv_view_count);
        courseViewCountTxt = findViewById(R.id.tv_view_count);
        coursePriceTxt = findViewById(R.id.tv_price);
        coursePriceSymbolTxt = findViewById(R.id.tv_price_symbol);
        coursePriceFreeTxt = findViewById(R.id.tv_price_free);


        // Listener and bean are read when the tap happens, so setOnCourseClickListener may be
        // called before or after setCourseBean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mCourseBean != null) {
                    listener.onCourseClick(mCourseBean.getId());
                }
            }
        });

    }

    public void setCourseBean(IndexLbbjBean courseBean) {
        this.mCourseBean = courseBean;

        GlideManager.getInstance().setCommonPhoto(courseImg, getContext(), mCourseBean.getImage());
        courseTitleTxt.setText(mCourseBean.getTitle());
        courseTeacherTxt.setText("讲师：" + mCourseBean.getTeacher_name());
        // String.valueOf turns the count into text; handing a bare int to setText would select the
        // overload that looks up a string resource.
        courseViewCountTxt.setText(String.valueOf(mCourseBean.getPage_view()));
        // A price of exactly 0 shows only the free label and hides the amount and its symbol; any
        // other value, e.g. 1990, shows the symbol and the text PriceUtil builds from it. Both
        // branches set all three visibilities, so rebinding a view from paid to free or back
        // leaves no stale state.
        if (mCourseBean.getPrice() == 0) {
            coursePriceTxt.setVisibility(View.GONE);
            coursePriceSymbolTxt.setVisibility(View.GONE);
            coursePriceFreeTxt.setVisibility(View.VISIBLE);
        } else {
            coursePriceTxt.setVisibility(View.VISIBLE);
            coursePriceSymbolTxt.setVisibility(View.VISIBLE);
            coursePriceFreeTxt.setVisibility(View.GONE);
            coursePriceTxt.setText(PriceUtil.getCommonPrice(mCourseBean.getPrice()));
        }
    }


    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

}
