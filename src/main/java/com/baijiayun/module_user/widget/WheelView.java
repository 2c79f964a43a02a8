/*
 * A vertical picker built on a ScrollView. setItems fills an inner LinearLayout with mOffset blank
 * rows, one TextView per item and mOffset more blank rows, and sizes the view to 2*mOffset+1 rows.
 * Scrolling selects the row nearest the scroll position, and select recolours the rows, scrolls to
 * the chosen one and reports its id and name to the listener.
 */
package com.baijiayun.module_user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖排的选项，上下各留 offset 个空行，选中项居中高亮；点击或滚动选中一项。
 */
public class WheelView extends ScrollView {
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout mContainer;
    private final List<WheelBean> mItems = new ArrayList<>();
    /**
     * This is the number of blank rows above and below the items, and only setItems builds rows
     * with it. setOffset must come before setItems, because a later change also shifts the child
     * index that select reads.
     */
    private int mOffset = 1;
    private int mSelected;
    private OnWheelViewListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<WheelBean> items) {
        mItems.clear();
        mItems.addAll(items);
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView tv = createItem(mItems.get(i).getName());
            tv.setOnClickListener(v -> select(index, true));
            mContainer.addView(tv);
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        if (getLayoutParams() != null) {
            // With the default offset 1 and 40dp rows, the view is 3 rows (120dp) tall, so the
            // selected row sits in the middle; this step is skipped when the view has no layout
            // params yet.
            getLayoutParams().height = itemHeight() * (mOffset * 2 + 1);
        }
        // The index is reset without recolouring, so no item shows the selected colour until a
        // scroll or a setSeletion call.
        mSelected = 0;
    }

    public void setSeletion(int position) {
        if (position >= 0 && position < mItems.size()) {
            select(position, false);
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A scroll of t pixels maps to row t/itemHeight, rounded; at density 2 a row is 80px, so
        // t=130 gives 1.625 and row 2.
        int index = Math.round(t / (float) itemHeight());
        if (index != mSelected && index >= 0 && index < mItems.size()) {
            select(index, true);
        }
    }

    private void select(int index, boolean notify) {
        mSelected = index;
        for (int i = 0; i < mItems.size(); i++) {
            ((TextView) mContainer.getChildAt(i + mOffset)).setTextColor(i == index ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
        // A scroll offset of 0 puts item 0 in the middle row, because the mOffset blank rows above
        // it fill the top.
        final int y = index * itemHeight();
        if (getScrollY() != y) {
            // The scroll runs later through post, and the check skips it when the view is already
            // at that offset.
            post(() -> scrollTo(0, y));
        }
        if (notify && mListener != null) {
            mListener.onSelected(mItems.get(index).getId(), mItems.get(index).getName());
        }
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight()));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#BBBBBB"));
        tv.setText(text);
        return tv;
    }

    private int itemHeight() {
        // Converts 40dp to pixels with truncation, so a density of 1.5 gives 60.
        return (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public interface OnWheelViewListener {
        void onSelected(String id, String item);
    }
}
