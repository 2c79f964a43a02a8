/*
 * Reserves a gap after list items in getItemOffsets and paints a rectangle into each gap in
 * onDraw. Both methods ask hasLine which items get a gap, so the reserved space and the painting
 * stay in step. The setters change colour, thickness and end padding and return the decoration for
 * chaining.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap after each item of a linear list (below the items of a vertical list, right of the items
 * of a horizontal one), painted with the line colour when one is set, with optional padding at
 * the line's ends. The gap after the last item is left out when showLastLine is false.
 */
public class CommonLineDividerDecoration extends RecyclerView.ItemDecoration {

    private final float mDensity;
    private final int mOrientation;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness of the gap in pixels, 1dp by default: at density 3 that is 1 * 3 + 0.5, cut to 3
     * pixels.
     */
    private int mLineWidth;
    /**
     * End padding in pixels. Horizontal lists use only the top and bottom values and vertical
     * lists only the left and right ones.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public CommonLineDividerDecoration(Context context, int orientation) {
        this(context, orientation, true);
    }

    public CommonLineDividerDecoration(Context context, int orientation, boolean showLastLine) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mOrientation = orientation;
        mShowLastLine = showLastLine;
        mLineWidth = dp(1);
        // Transparent by default, which onDraw takes as "draw nothing", so only the empty gap
        // remains.
        mPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Rounds half up: 0.5dp at density 3 is 1.5 + 0.5, giving 2 pixels.
     */
    private int dp(float dp) {
        return (int) (dp * mDensity + 0.5f);
    }

    public CommonLineDividerDecoration setLineColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public CommonLineDividerDecoration setLineWidthPx(int px) {
        mLineWidth = px;
        return this;
    }

    public CommonLineDividerDecoration setLineWidthDp(float dp) {
        mLineWidth = dp(dp);
        return this;
    }

    public CommonLineDividerDecoration setLinePaddingDp(float left, float top, float right, float bottom) {
        mPaddingLeft = dp(left);
        mPaddingTop = dp(top);
        mPaddingRight = dp(right);
        mPaddingBottom = dp(bottom);
        return this;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        if (mShowLastLine) {
            return true;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter every item counts as having a line. A view without a position yet
        // gets NO_POSITION (-1), which is below the last index, so it keeps its line.
        return adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom side (vertical) or the right side (horizontal) is offset; the other
        // sides stay zero.
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mLineWidth, 0);
        } else {
            outRect.set(0, 0, 0, mLineWidth);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // TRANSPARENT is 0, so a colour set to fully transparent black is skipped as well.
        if (mPaint.getColor() == Color.TRANSPARENT) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts after the child's right margin, where getItemOffsets placed the
                // gap, and spans the child's height less the top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() + mPaddingTop, left + mLineWidth, child.getBottom() - mPaddingBottom, mPaint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // Vertical lines span the list's width inside its own padding, trimmed further by
                // the left and right line padding, not the child's width.
                c.drawRect(parent.getPaddingLeft() + mPaddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - mPaddingRight, top + mLineWidth, mPaint);
            }
        }
    }
}
