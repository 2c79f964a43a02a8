/*
 * A white vertical settings row that inflates a fixed layout into itself and fills it from XML
 * attributes: a left label, right text, an optional right image, a next-arrow, a bottom divider
 * and an optional reject-reason line. The constructor first reads every attribute into fields, and
 * only then does init inflate the layout, look up the child views and apply those fields. The
 * setters below work only after construction, and they change the child views directly.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

/**
 * SettingsView
 */

public class UserSettingView extends LinearLayout {

    private TextView mTvLeftName;
    private TextView mTvRightInfo;
    private ImageView mIvRightInfo;
    private ImageView mIvArrowNext;
    private View mBottomDivider;
    private TextView mTvReject;


    private String mLeftTxt;
    private String mRightTxt;
    private String mReason;
    /**
     * Right image resource id, or -1 when the attribute is absent, which init treats as no image
     * to set.
     */
    @DrawableRes
    private int mRightRes;
    /**
     * Visibility flags: the image and the reject reason default to hidden, while the arrow and the
     * divider default to shown.
     */
    private boolean mIsShowImage;
    private boolean mIsShowReject;
    private boolean mIsShowArrow;
    private boolean mIsShowDivider;


    public UserSettingView(Context context) {
        this(context, null);
    }

    public UserSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read and the TypedArray is recycled in finally before init runs, because init
     * applies these field values to the newly inflated child views.
     */
    public UserSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UserSettingView, 0, 0);
        try {
            mLeftTxt = ta.getString(R.styleable.UserSettingView_uiv_left_text);
            mRightTxt = ta.getString(R.styleable.UserSettingView_uiv_right_text);
            mReason = ta.getString(R.styleable.UserSettingView_uiv_reject_reason);
            mRightRes = ta.getResourceId(R.styleable.UserSettingView_uiv_right_image, -1);
            mIsShowImage = ta.getBoolean(R.styleable.UserSettingView_uiv_show_image, false);
            mIsShowReject = ta.getBoolean(R.styleable.UserSettingView_uiv_show_reject, false);
            mIsShowArrow = ta.getBoolean(R.styleable.UserSettingView_uiv_show_arrow, true);
            mIsShowDivider = ta.getBoolean(R.styleable.UserSettingView_uiv_show_divider, true);
        } finally {
            ta.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Inflating with this view as the root attaches the layout's views under this row, so the
        // lookups below search them; the layout must define every id looked up here.
        inflate(getContext(), R.layout.basic_layout_user_info, this);
        mTvLeftName = (TextView) findViewById(R.id.tv_left_name);
        mTvRightInfo = (TextView) findViewById(R.id.tv_right_info);
        mIvRightInfo = (ImageView) findViewById(R.id.iv_right_info);
        mIvArrowNext = (ImageView) findViewById(R.id.iv_arrow_next);
        mBottomDivider = findViewById(R.id.bottom_divider);
        mTvReject = (TextView) findViewById(R.id.tv_reject_reason);

        mTvLeftName.setText(mLeftTxt);
        mTvRightInfo.setText(mRightTxt);
        // Skipping -1 leaves whatever image the layout itself defines.
        if (mRightRes != -1) {
            mIvRightInfo.setImageResource(mRightRes);
        }
        if (mIsShowImage) {
            mIvRightInfo.setVisibility(VISIBLE);
        } else {
            mIvRightInfo.setVisibility(GONE);
        }
        if (mIsShowArrow) {
            mIvArrowNext.setVisibility(VISIBLE);
        } else {
            mIvArrowNext.setVisibility(GONE);
        }
        //bottom divider
        if (mIsShowDivider) {
            mBottomDivider.setVisibility(VISIBLE);
        } else {
            mBottomDivider.setVisibility(GONE);
        }
        // The reason text is set only when the line is shown; a hidden line keeps the layout's
        // text until setmReason is called.
        if (mIsShowReject) {
            mTvReject.setVisibility(VISIBLE);
            mTvReject.setText(mReason);
        } else {
            mTvReject.setVisibility(GONE);
        }


    }

    public TextView getTvRightInfo() {
        return mTvRightInfo;
    }

    public ImageView getIvRightInfo() {
        return mIvRightInfo;
    }


    public void setRightInfo(String text) {
        mTvRightInfo.setText(text);
    }


    public String getmReason() {
        return mReason;
    }

    /**
     * Updates both the field and the displayed text, whether or not the reject line is visible.
     */
    public void setmReason(String mReason) {
        this.mReason = mReason;
        mTvReject.setText(mReason);
    }

    public boolean ismIsShowReject() {
        return mIsShowReject;
    }

    /**
     * Only turns the reject line on; nothing in this class hides it again.
     */
    public void setmIsShowReject() {
        mIsShowReject = true;
        mTvReject.setVisibility(VISIBLE);
    }

    public void setImageResource(@DrawableRes int img) {
        mIvRightInfo.setImageResource(img);
    }
}
