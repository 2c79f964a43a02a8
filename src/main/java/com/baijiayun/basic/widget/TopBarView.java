/*
 * Inflates the bar layout into itself in the constructor and looks up the fixed child views by id.
 * It then applies the layout attributes: texts, an optional right image, and optional custom
 * centre and right layouts that replace the containers' contents. This view listens to its three
 * tappable children and turns the tapped view into an action code for the one OnTitleBarListener.
 * The getters hand out the child views so callers can change them directly.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

/**
 * The title bar: a back button on the left, a title (or a custom centre view) in the middle and a
 * text, an image button or a custom view on the right. Taps on the left button, the right text
 * and the right button reach the listener as ACTION_LEFT_BUTTON (2), ACTION_RIGHT_TEXT (3) and
 * ACTION_RIGHT_BUTTON (4). Layout attributes: centerText, rightText, rightImage,
 * centerCustomView and rightCustomView (layouts).
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * onClick passes null as the extra argument for all three codes.
     */
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton mLeftImageButton;
    private final TextView mCenterTextView;
    private final TextView mRightTextView;
    /**
     * Made visible here only when rightImage is set; otherwise it keeps the visibility from the
     * layout.
     */
    private final ImageButton mRightImageButton;
    /**
     * Null unless the centerCustomView attribute is set.
     */
    private View mCenterCustomView;
    private View mRightCustomView;
    private OnTitleBarListener mListener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view (third argument true), so the bar's children become children of
        // this RelativeLayout and findViewById below finds them.
        inflater.inflate(R.layout.basic_layout_top_bar, this, true);
        mLeftImageButton = (ImageButton) findViewById(R.id.basic_top_bar_left);
        mCenterTextView = (TextView) findViewById(R.id.basic_top_bar_title);
        mRightTextView = (TextView) findViewById(R.id.basic_top_bar_right_text);
        mRightImageButton = (ImageButton) findViewById(R.id.basic_top_bar_right_button);
        FrameLayout centerContainer = (FrameLayout) findViewById(R.id.basic_top_bar_center);
        FrameLayout rightContainer = (FrameLayout) findViewById(R.id.basic_top_bar_right);

        // Read with defStyleAttr so a theme style can supply values. A missing text attribute
        // gives null, which setText shows as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView, defStyleAttr, 0);
        mCenterTextView.setText(a.getString(R.styleable.TopBarView_centerText));
        mRightTextView.setText(a.getString(R.styleable.TopBarView_rightText));
        int rightImage = a.getResourceId(R.styleable.TopBarView_rightImage, 0);
        // 0 means the attribute is absent.
        if (rightImage != 0) {
            mRightImageButton.setImageResource(rightImage);
            mRightImageButton.setVisibility(VISIBLE);
        }
        int centerLayout = a.getResourceId(R.styleable.TopBarView_centerCustomView, 0);
        if (centerLayout != 0) {
            mCenterCustomView = inflater.inflate(centerLayout, centerContainer, false);
            // The inflate call did not attach the view, so after removeAllViews the container
            // holds only the custom view.
            centerContainer.removeAllViews();
            centerContainer.addView(mCenterCustomView);
        }
        int rightLayout = a.getResourceId(R.styleable.TopBarView_rightCustomView, 0);
        if (rightLayout != 0) {
            mRightCustomView = inflater.inflate(rightLayout, rightContainer, false);
            rightContainer.removeAllViews();
            rightContainer.addView(mRightCustomView);
        }
        // Returns the TypedArray to the pool, so none of its values may be read after this.
        a.recycle();

        // Custom views get no listener here; callers reach them through the getters.
        mLeftImageButton.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mRightImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener are ignored.
        if (mListener == null) {
            return;
        }
        // Compared by identity, since this one listener serves all three views.
        if (v == mLeftImageButton) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == mRightTextView) {
            mListener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == mRightImageButton) {
            mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    /** The view of the centerCustomView layout, or null when none is set. */
    public View getCenterCustomView() {
        return mCenterCustomView;
    }

    /** The view of the rightCustomView layout, or null when none is set. */
    public View getRightCustomView() {
        return mRightCustomView;
    }

    public interface OnTitleBarListener {
        /**
         * action is one of the ACTION_ codes, and extra is null for every call made by TopBarView.
         */
        void onClicked(View v, int action, String extra);
    }
}
