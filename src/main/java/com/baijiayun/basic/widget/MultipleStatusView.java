/*
 * Toggles child visibility so that at most one child of this FrameLayout shows. Status views are
 * inflated from one shared layout on their first show call and kept as extra children. show then
 * walks every child and hides all but the chosen one. The content view is taken in onFinishInflate
 * or set by setContentViewResId.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

/**
 * Shows one of: the content, a loading view, an empty view, an error view or a no-network view.
 * The content is the view's own children from the layout, or the layout given to
 * setContentViewResId. A tap on the error or no-network view calls the retry listener.
 */
public class MultipleStatusView extends FrameLayout {

    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetworkView;
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child from the layout becomes the content. Any other children are hidden
        // by every show call.
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    /** Inflates the content layout into this view, in place of any earlier content. */
    public void setContentViewResId(@LayoutRes int layoutId) {
        // The old content is removed so only one content view remains; status views are left as
        // they are.
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Inserted at index 0, below status views added later, since a FrameLayout draws later
        // children on top.
        addView(mContentView, 0);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void showContent() {
        // With no content view this is show(null), which hides every child and leaves the view
        // blank.
        show(mContentView);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            // Built once and reused; later calls only change visibility.
            mLoadingView = inflateStatus(R.string.basic_status_loading, true, false);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = inflateStatus(R.string.basic_status_empty, false, false);
        }
        show(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = inflateStatus(R.string.basic_status_error, false, true);
        }
        show(mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = inflateStatus(R.string.basic_status_no_network, false, true);
        }
        show(mNoNetworkView);
    }

    private View inflateStatus(@StringRes int text, boolean loading, boolean retry) {
        // Inflated with this view as parent but not attached, so its layout params suit this
        // FrameLayout; addView below attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.basic_layout_status, this, false);
        view.findViewById(R.id.basic_status_progress).setVisibility(loading ? VISIBLE : GONE);
        ((TextView) view.findViewById(R.id.basic_status_text)).setText(text);
        // Only the error and no-network views take taps. The listener is read at tap time, so it
        // may be set before or after the view is built.
        if (retry) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(v);
                    }
                }
            });
        }
        addView(view);
        return view;
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hides every other child, including any child added from outside this class.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }
}
