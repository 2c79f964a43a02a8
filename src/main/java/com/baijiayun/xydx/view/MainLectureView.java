/*
 * Shows a face-to-face lecture card with cover, teacher avatar and name, title, address, a
 * date-and-sales line and a price, and reports taps with the lecture's course id. The constructor
 * inflates layout_lecture, caches the child views and sizes the cover's height from the available
 * width. setLectureInfo then fills every field and stores the bean that the click handler reads.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.ScreenUtils;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexFaceCourseBean;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;

public class MainLectureView extends LinearLayout {

    private ImageView faceImg;
    private ImageView faceHeadImg;
    private TextView faceTitleTxt;
    private TextView faceTeacherTxt;
    private TextView faceAddressTxt;
    private TextView faceDescTxt;
    private TextView facePriceSymbolTxt;
    private TextView facePriceTxt;
    private TextView facePriceFreeTxt;
    private OnCourseClickListener listener;
    private IndexFaceCourseBean mFaceCourseBean;

    public MainLectureView(Context context) {
        this(context, null);
    }

    public MainLectureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainLectureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_lecture, this);
        faceImg = findViewById(R.id.face_img);
        faceHeadImg = findViewById(R.id.face_head_img);
        faceTitleTxt = findViewById(R.id.face_title_txt);
        faceTeacherTxt = findViewById(R.id.face_teacher_txt);
        faceAddressTxt = findViewById(R.id.face_address_txt);
        faceDescTxt = findViewById(R.id.face_desc_txt);
        facePriceSymbolTxt = findViewById(R.id.face_price_symbol_txt);
        facePriceTxt = findViewById(R.id.face_price_txt);
        facePriceFreeTxt = findViewById(R.id.face_price_free_txt);
        // The cast requires the cover's parent in layout_lecture to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceImg.getLayoutParams();
        // Height is 0.41 of the screen width less the cover's start and end margins, truncated by
        // the int cast: a width of 1080 with 24 on each side gives (1080 - 48) * 0.41 = 423.12, so
        // 423.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - layoutParams.getMarginStart() - layoutParams.getMarginEnd()) * 0.41);
        faceImg.setLayoutParams(layoutParams);
        // Taps are dropped until setLectureInfo and a listener have both been provided.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && mFaceCourseBean != null) {
                    listener.onCourseClick(mFaceCourseBean.getCourse_id());
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void setLectureInfo(IndexFaceCourseBean lectureInfo) {
        this.mFaceCourseBean = lectureInfo;
        GlideManager.getInstance().setCommonPhoto(faceImg, getContext(), lectureInfo.getCourse_cover());
        GlideManager.getInstance().setCommonPhoto(faceHeadImg, getContext(), lectureInfo.getTeacher_avatar());
        faceTitleTxt.setText(lectureInfo.getTitle());
        faceTeacherTxt.setText(lectureInfo.getTeacher_name());
        faceAddressTxt.setText(lectureInfo.getFullAddress());
        // The start date and sales count fill the format arguments of common_face_desc in that
        // order.
        faceDescTxt.setText(getContext().getString(R.string.common_face_desc, lectureInfo.getStart_play_date(), lectureInfo.getSales_num()));
        // The price arrives as a string and must parse as a whole number: "0" selects the free
        // label and "199" shows symbol and amount, while a value such as "19.9" throws
        // NumberFormatException before any visibility changes.
        if (Integer.parseInt(lectureInfo.getPrice()) == 0) {
            facePriceTxt.setVisibility(View.GONE);
            facePriceSymbolTxt.setVisibility(View.GONE);
            facePriceFreeTxt.setVisibility(View.VISIBLE);
        } else {
            facePriceTxt.setVisibility(View.VISIBLE);
            facePriceSymbolTxt.setVisibility(View.VISIBLE);
            facePriceFreeTxt.setVisibility(View.GONE);
            facePriceTxt.setText(PriceUtil.getCommonPrice(lectureInfo.getPrice()));
        }

    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }
}
