/*
 * RecyclerView decoration that reserves space around each item and draws a divider, either a
 * Drawable or a coloured line, below every item except the last. Colour id, margins and height use
 * -1 to mean unset. Nothing is drawn unless a drawable or colour id has been given. getItemOffsets
 * sizes the gaps and onDrawOver paints into them, so the height given and the drawing position
 * must stay consistent.
 */
package com.baijiayun.basic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only affects the first item in a non-grid layout, and only when a divider height is set.
     */
    public boolean showTopDivider = true;
    public int count = 0;
    private boolean mIsGridLayout = false;
    Context context;

    /**
     * -1 means no colour; onDrawOver draws nothing unless this or mDrawable is set.
     */
    int dividerColorId = -1;
    Paint mPaint;

    int dividerLeftMargin = -1;
    int divideRightMargin = -1;
    /**
     * -1 means unset; getItemOffsets then falls back to the drawable's height, or adds no space.
     */
    int dividerHeight = -1;

    public DividerDecoration(Context context) {
        this.context = context;
    }

    public DividerDecoration(Context context, int dividerHeight) {
        this.context = context;
        this.dividerHeight = dividerHeight;
        // The stroke width is the line thickness, since onDrawOver draws a single line instead of
        // a filled rectangle.
        getmPaint().setStrokeWidth(this.dividerHeight);
    }


    public int getDividerLeftMargin() {
        return dividerLeftMargin;
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public int getDivideRightMargin() {
        return divideRightMargin;
    }

    public void setDivideRightMargin(int divideRightMargin) {
        this.divideRightMargin = divideRightMargin;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        getmPaint().setStrokeWidth(this.dividerHeight);
    }

    public void setDividerColorId(int colorId) {
        this.dividerColorId = colorId;
        getmPaint().setColor(context.getResources().getColor(colorId));
        // When no height was set, it defaults to 1dp rounded to pixels, for example density 3.0
        // gives (int) 3.5 = 3 px.
        if (dividerHeight == -1) dividerHeight = (int) (context.getResources().getDisplayMetrics().density * 1 + 0.5f);
    }

    Drawable mDrawable;

    public void setmDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    public Paint getmPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        return mPaint;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mDrawable == null && dividerColorId == -1) {
            return;
        }
        // The divider spans the parent's inner width, narrowed further by any margins that were
        // set.
        int left = parent.getPaddingLeft() + (dividerLeftMargin == -1 ? 0 : dividerLeftMargin);
        int right = parent.getWidth() - parent.getPaddingRight() - (divideRightMargin == -1 ? 0 : divideRightMargin);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With height 4 and a child bottom at 100, top is 102. The stroke of width 4 centred
            // there covers 100 to 104, filling the gap of 2 px below this child plus 2 px above
            // the next.
            int top = child.getBottom() + params.bottomMargin + (dividerHeight == -1 ? 0 : dividerHeight / 2);
            int bottom = top + (dividerHeight == -1 ? 0 : dividerHeight);
            if (mDrawable != null) {
                // A drawable uses its own intrinsic height, whatever dividerHeight holds.
                bottom = top + mDrawable.getIntrinsicHeight();
            }
            // The adapter position is compared with the total item count, so only the true last
            // item skips its divider, even while scrolling.
            if (parent.getChildLayoutPosition(child) != state.getItemCount() - 1) {

                if (mDrawable != null) {
                    mDrawable.setBounds(left, top, right, bottom);
                    mDrawable.draw(c);
                } else {
                    if (dividerColorId != -1) {
                        // Both ends use top as y; the paint's stroke width gives the thickness, so
                        // bottom does not matter here.
                        c.drawLine(left, top, right, top, getmPaint());

                    }
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Recomputed on every call, so swapping the layout manager takes effect at the next
        // layout.
        mIsGridLayout = parent.getLayoutManager() instanceof GridLayoutManager;

        if (dividerHeight != -1) {
            // In a list, the first item gets full height on top (or 0) and the last gets full
            // height at the bottom. Inner gaps are split as two halves, so adjacent items share
            // one full-height gap. In a grid, every edge gets half.
            if (parent.getChildLayoutPosition(view) == 0 && !mIsGridLayout) {
                if (showTopDivider) {
                    outRect.top = dividerHeight;
                } else {
                    outRect.top = 0;
                }
            } else {
                outRect.top = dividerHeight / 2;
            }
            if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1 && !mIsGridLayout) {
                outRect.bottom = dividerHeight;
            } else {
                outRect.bottom = dividerHeight / 2;
            }

        } else if (mDrawable != null) {
            // Drawable-only mode adds space below each item, including the last, though no divider
            // is drawn there.
            outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
        }


    }
}
