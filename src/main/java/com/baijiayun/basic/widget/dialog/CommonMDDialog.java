/*
 * Inflates one layout and sends taps on both buttons through its own onClick, which picks the
 * positive or the negative listener by comparing the tapped view. The setters return the dialog so
 * calls can be chained before show. Once a listener is set for a button, a tap on it no longer
 * dismisses the dialog, so that listener must call dismiss itself.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

/**
 * A prompt with a title, a message (or a custom view) and a negative and a positive button. The
 * title and the negative button show once their text is set. A button without a listener closes
 * the dialog.
 */
public class CommonMDDialog extends Dialog implements View.OnClickListener {

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final FrameLayout mCustomContainer;
    private final TextView mNegativeTv;
    private final TextView mPositiveTv;
    private OnPositiveClickListener mOnPositiveClickListener;
    private OnNegativeClickListener mOnNegativeClickListener;

    public CommonMDDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_md);
        mTitleTv = (TextView) findViewById(R.id.basic_dialog_title);
        mContentTv = (TextView) findViewById(R.id.basic_dialog_content);
        mCustomContainer = (FrameLayout) findViewById(R.id.basic_dialog_custom);
        mNegativeTv = (TextView) findViewById(R.id.basic_dialog_negative);
        mPositiveTv = (TextView) findViewById(R.id.basic_dialog_positive);
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
    }

    public CommonMDDialog setTitleTxt(@StringRes int title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Setting the message does not change its visibility, unlike the title; after setCustomView
     * the message stays hidden.
     */
    public CommonMDDialog setContentTxt(@StringRes int content) {
        mContentTv.setText(content);
        return this;
    }

    public CommonMDDialog setContentTxt(String content) {
        mContentTv.setText(content);
        return this;
    }

    public CommonMDDialog setPositiveTxt(@StringRes int text) {
        mPositiveTv.setText(text);
        return this;
    }

    public CommonMDDialog setPositiveTxt(String text) {
        mPositiveTv.setText(text);
        return this;
    }

    public CommonMDDialog setNegativeTxt(@StringRes int text) {
        mNegativeTv.setText(text);
        mNegativeTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonMDDialog setNegativeTxt(String text) {
        mNegativeTv.setText(text);
        mNegativeTv.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the layout in place of the message; its views are found with findViewById. */
    public CommonMDDialog setCustomView(@LayoutRes int layoutId) {
        // Earlier custom views are removed, so repeated calls replace the content instead of
        // stacking it.
        mCustomContainer.removeAllViews();
        // Inflated straight into the container, so the new views take the container's layout
        // params.
        LayoutInflater.from(getContext()).inflate(layoutId, mCustomContainer, true);
        mCustomContainer.setVisibility(View.VISIBLE);
        mContentTv.setVisibility(View.GONE);
        return this;
    }

    public CommonMDDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        mOnPositiveClickListener = listener;
        return this;
    }

    public CommonMDDialog setOnNegativeClickListener(OnNegativeClickListener listener) {
        mOnNegativeClickListener = listener;
        return this;
    }

    /**
     * One object serves both buttons and tells them apart by which of positiveClick and
     * negativeClick is called.
     */
    public CommonMDDialog setOnClickListener(OnClickListener listener) {
        mOnPositiveClickListener = listener;
        mOnNegativeClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so a tap on any other view that uses this listener is
        // ignored.
        if (v == mPositiveTv) {
            if (mOnPositiveClickListener != null) {
                mOnPositiveClickListener.positiveClick();
            } else {
                dismiss();
            }
        } else if (v == mNegativeTv) {
            if (mOnNegativeClickListener != null) {
                mOnNegativeClickListener.negativeClick();
            } else {
                dismiss();
            }
        }
    }

    public interface OnPositiveClickListener {
        void positiveClick();
    }

    public interface OnNegativeClickListener {
        void negativeClick();
    }

    /**
     * Inside this class the name OnClickListener means this nested interface, which is why the
     * class declaration spells out View.OnClickListener.
     */
    public interface OnClickListener extends OnPositiveClickListener, OnNegativeClickListener {
    }
}
