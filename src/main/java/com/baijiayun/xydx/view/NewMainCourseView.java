/*
 * Shows one course card from the home index data: a cover, title, teacher line, view count, and
 * either a price or a free label. A tap anywhere on the card is reported as the course id in
 * string form. Every constructor chains to the three-argument one, which inflates the layout and
 * binds the child views once. setCourseBean then fills those views and keeps the bean so the click
 * handler can read its id later. Taps are ignored until both a listener and a bean have been set,
 * so the two setters may be called in either order.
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
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;

public class NewMainCourseView extends LinearLayout{

    private RoundImageView courseImg; //课程封面
    private TextView courseTitleTxt; //课程title
    private TextView courseTeacherTxt; //讲师
    private ImageView courseViewCountImg; //图标
    private TextView courseViewCountTxt; //人数
    private TextView coursePriceTxt; //价格
    private TextView coursePriceSymbolTxt; //价格符
    private TextView coursePriceFreeTxt; //免费

    private OnCourseClickListener listener;

    /**
     * Last bean passed to setCourseBean; the click handler reads its id, so it always matches what
     * the card currently shows.
     */
    private NewHomeIndexBean.LbbjBean.ListBeanXX mCourseBean;

    public NewMainCourseView(Context context) {
        this(context,null);
    }

    public NewMainCourseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMainCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates layout_course with this view as parent, so the lookups below search the
        // inflated children; they must run after this call to find anything.
        inflate(context, R.layout.layout_course,this);
        courseImg = (RoundImageView) findViewById(R.id.riv_course);
        courseTitleTxt = (TextView) findViewById(R.id.tv_title);
        courseTeacherTxt = (TextView) findViewById(R.id.tv_teacher);
        courseViewCountImg = (ImageView) findViewById(R.id.iv_view_count);
        courseViewCountTxt = (TextView) findViewById(R.id.tv_view_count);
        coursePriceTxt = (TextView) findViewById(R.id.tv_price);
        coursePriceSymbolTxt = (TextView) findViewById(R.id.tv_price_symbol);
        coursePriceFreeTxt = (TextView) findViewById(R.id.tv_price_free);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that arrives before setCourseBean, or before a listener is registered,
                // does nothing instead of failing.
                if(listener != null && mCourseBean != null) {
                    // The id is passed as a string built by concatenation, so listeners receive
                    // text rather than the bean's own field type.
                    listener.onCourseClick(mCourseBean.getId()+"");
                }
            }
        });
    }

    /**
     * Fills every child view from the bean each time it is called, so the same card can be rebound
     * to another course; the cover image is loaded through GlideManager with this view's context.
     */
    public void setCourseBean(NewHomeIndexBean.LbbjBean.ListBeanXX courseBean) {
        mCourseBean = courseBean;
        GlideManager.getInstance().setCommonPhoto(courseImg,getContext(),mCourseBean.getImage());
        //课程title
        courseTitleTxt.setText(mCourseBean.getTitle());
        //课程老师
        courseTeacherTxt.setText("讲师："+mCourseBean.getTeacher_name());
        //课程浏览量
        courseViewCountTxt.setText(String.valueOf(mCourseBean.getPage_view()));
        //价格
        if(mCourseBean.getPrice() == 0){
            // A price of exactly zero hides the amount and its symbol and shows the free label
            // instead.
            coursePriceTxt.setVisibility(GONE);
            coursePriceSymbolTxt.setVisibility(GONE);
            coursePriceFreeTxt.setVisibility(VISIBLE);

        }else{
            // Visibility is set in both branches because a card rebound from a free course to a
            // paid one would otherwise keep the free label visible.
            coursePriceTxt.setVisibility(VISIBLE);
            coursePriceSymbolTxt.setVisibility(VISIBLE);
            coursePriceFreeTxt.setVisibility(GONE);

            // PriceUtil.getCommonPrice formats the raw price for display, while the currency
            // symbol stays in its own view.
            coursePriceTxt.setText(PriceUtil.getCommonPrice(mCourseBean.getPrice()));

        }

    }

    public void setOnCourseClickListener(OnCourseClickListener listener){
        this.listener = listener;
    }
}
