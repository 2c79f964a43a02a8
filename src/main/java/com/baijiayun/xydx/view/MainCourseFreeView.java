/*
 * Shows a free-course card with a cover image and title, and reports taps as the course id. The
 * constructor inflates layout_course_free into this LinearLayout and caches its child views.
 * setCourseBean stores the bean and fills the image and title, and the click handler reads that
 * stored bean, so taps before the first bind or before a listener is set are ignored.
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
import com.baijiayun.xydx.bean.IndexGgbjBean;
import com.baijiayun.xydx.view.listener.onCourseFreeClickListener;

public class MainCourseFreeView extends LinearLayout {

    private ImageView courseImg;
    private TextView courseNameTxt;
    private TextView courseShoppingCountTxt;
    private TextView courseCommentCountTxt;
    private TextView coursePriceTxt;
    private TextView coursePriceSymbolTxt;
    private TextView coursePriceFreeTxt;
    private IndexGgbjBean mCourseBean;
    private onCourseFreeClickListener listener;

    public MainCourseFreeView(Context context) {
        this(context, null);
    }

    public MainCourseFreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCourseFreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_course_free, this);
        courseImg = findViewById(R.id.course_img);
        courseNameTxt = findViewById(R.id.course_name_txt);
        courseShoppingCountTxt = findViewById(R.id.shopping_count_txt);
        courseCommentCountTxt = findViewById(R.id.comment_count_txt);
        coursePriceTxt = findViewById(R.id.course_price_txt);
        coursePriceSymbolTxt = findViewById(R.id.course_price_symbol_txt);
        coursePriceFreeTxt = findViewById(R.id.course_price_free_txt);

        // The whole card is the tap target; the listener and bean are read at click time, so
        // either may be set after construction and in any order.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mCourseBean != null) {
                    listener.onCourseFreeClick(mCourseBean.getId());
                }
            }
        });
    }

    /**
     * courseBean must be non-null, since its image and title are read right away; the bean is kept
     * so later taps report its id.
     */
    public void setCourseBean(IndexGgbjBean courseBean) {
        this.mCourseBean = courseBean;
        GlideManager.getInstance().setCommonPhoto(courseImg, getContext(), mCourseBean.getImage());
        courseNameTxt.setText(mCourseBean.getTitle());
    }

    public void setOnCourseFreeClickListener(onCourseFreeClickListener listener) {
        this.listener = listener;
    }
}
