/*
 * A compound row that inflates a layout holding a tip label and a "more" area. It sets the label
 * and the more area's visibility from XML attributes, then lets callers change the label, hide the
 * more area or attach a click listener to it. The constructor must inflate before it looks up the
 * two child views, and every public method relies on those lookups.
 */
package com.baijiayun.module_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.module_common.R;

public class CommonTipView extends LinearLayout {
    private TextView mTxtTip;
    private LinearLayout mLlMore;

    public CommonTipView(Context context) {
        this(context, null);
    }

    public CommonTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With null attrs, as the one-argument constructor passes, both reads fall back to
        // defaults: a null title and visibility code 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Common_CommonTipView, 0, 0);
        String tipTitle = null;
        int tipVisibility;
        try {
            tipTitle = a.getString(R.styleable.Common_CommonTipView_common_tip_title);
            // Code 0 maps to VISIBLE, 1 to INVISIBLE and any other value to GONE; an absent
            // attribute reads as 0, so the more area shows by default.
            tipVisibility = a.getInt(R.styleable.Common_CommonTipView_common_tip_visible, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; the needed values
            // are already copied out.
            a.recycle();
        }
        // Inflating with this as the root attaches the layout's children here, which the
        // findViewById calls below depend on.
        inflate(context, R.layout.common_tip_layout, this);
        mTxtTip = (TextView) findViewById(R.id.txt_tip);
        mLlMore = findViewById(R.id.ll_more);
        mTxtTip.setText(tipTitle);

        if (tipVisibility == 0) {
            mLlMore.setVisibility(View.VISIBLE);
        } else if (tipVisibility == 1){
            mLlMore.setVisibility(View.INVISIBLE);
        } else {
            mLlMore.setVisibility(View.GONE);
        }
    }

    public void setTipTitle(String title){
        // Titles that StringUtils.isEmpty reports as empty are ignored and the old text stays, so
        // this method cannot clear the label.
        if(!StringUtils.isEmpty(title)){
            mTxtTip.setText(title);
        }
    }

    public void hideMorelayout(){
        // INVISIBLE keeps the area's space in the row, unlike the GONE the constructor can choose.
        mLlMore.setVisibility(View.INVISIBLE);
    }

    public void setMoreClickListener(OnClickListener listener){
        mLlMore.setOnClickListener(listener);
    }

}
