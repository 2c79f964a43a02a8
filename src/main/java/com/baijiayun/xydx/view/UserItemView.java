/*
 * A clickable row with an icon and a title, configured from XML attributes, that reports taps
 * together with a navigation path set in code. The three-argument constructor reads
 * user_item_title and user_item_icon from the Main_UserItemView styleable. init then inflates
 * user_item and applies those values. setJumpPath supplies the string that the click handler
 * passes to the listener, along with the clicked view.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.xydx.R;

public class UserItemView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    private String mTitle;
    private Drawable mIcon;

    private String jumpPath;

    private OnItemClickListener mListener;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes must be read before init runs, because init applies mTitle and mIcon to
        // the inflated views.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.Main_UserItemView, 0, 0);
        try {
            mTitle = arr.getString(R.styleable.Main_UserItemView_user_item_title);
            mIcon = arr.getDrawable(R.styleable.Main_UserItemView_user_item_icon);
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            arr.recycle();
        }
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.user_item, this);
        imageView = (ImageView) findViewById(R.id.iv_attr_icon);
        textView = (TextView) findViewById(R.id.tv_attr_text);
        textView.setText(mTitle);
        // Without an icon attribute, the image keeps whatever the layout defines; setImageResource
        // can set it later.
        if(mIcon != null){
            imageView.setImageDrawable(mIcon);
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    // jumpPath is null if setJumpPath was never called, and it is passed on as is.
                    mListener.onItemClick(jumpPath,view);
                }
            }
        });
    }

    public void setJumpPath(String jumpPath){
        this.jumpPath = jumpPath;
    }

    /**
     * Relies on imageView having been bound by init, which every constructor runs.
     */
    public void setImageResource(@DrawableRes int resId){
        imageView.setImageResource(resId);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        public void onItemClick(String jumpPath,View view);
    }

}
