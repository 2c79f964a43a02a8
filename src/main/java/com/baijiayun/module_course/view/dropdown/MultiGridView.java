/*
 * A vertical filter panel that inflates a container plus reset and confirm buttons, gives the
 * container to a MultiGridAdapter to fill, and reports the adapter's selected filter ids to a
 * listener when confirm is tapped. Reset clears the selection through the adapter. setAdapter has
 * to be called before either button is tapped, because both click handlers read mAdapter.
 */
package com.baijiayun.module_course.view.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

import java.util.List;

/**
 * 多项选择GridView
 */
public class MultiGridView extends LinearLayout {

    private LinearLayout mFilterLinearLayout;
    private TextView mResetTxt, mConfirmTxt;
    private MultiGridAdapter mAdapter;
    private FilterConfirmListener mListener;

    /**
     * Delegates to the attribute constructor so init runs exactly once.
     */
    public MultiGridView(Context context) {
        this(context, null);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so the
     * findViewById lookups below resolve on this view.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.merge_filter_grid, this);
        mFilterLinearLayout = (LinearLayout) findViewById(R.id.filter_linearlayout);
        mResetTxt = (TextView) findViewById(R.id.reset_txt);
        mConfirmTxt = (TextView) findViewById(R.id.confirm_txt);
        mResetTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.reset();
            }
        });
        mConfirmTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping confirm with no listener set does nothing.
                if (mListener != null) {
                    mListener.filterConfirm(mAdapter.getFilterId());
                }
            }
        });
    }

    /**
     * Keeps the adapter for the button handlers and lets it populate the filter container. Returns
     * this so the call can be chained with setFilterConfirmListener.
     */
    public MultiGridView setAdapter(MultiGridAdapter adapter) {
        mAdapter = adapter;
        adapter.adapter(mFilterLinearLayout);
        return this;
    }

    public MultiGridView setFilterConfirmListener(FilterConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public interface FilterConfirmListener {
        void filterConfirm(List<Integer> filterIds);
    }
}
