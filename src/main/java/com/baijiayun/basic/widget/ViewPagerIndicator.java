/*
 * A horizontal tab strip that follows a ViewPager: clicking a child selects its page, and the
 * selected child gets the selected text colour if it is a TextView. An optional indicator drawable
 * slides along the bottom as pages scroll. setViewPager must be called before any tab is clicked,
 * because the click handlers call mViewPager directly. It registers one pager listener that drives
 * the colours and scroll, then passes each event on to an optional PageChangeListener. The visible
 * tab count splits the width into equal slots, which are used both for drawing and for scrolling
 * the strip.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

public class ViewPagerIndicator extends LinearLayout {

    private final static int DEF_COLOR_SELECT = Color.parseColor("#3478F6");
    private final static int DEF_COLOR_NORMAL = Color.parseColor("#333333");
    private final int mSelectedTextColor;
    private final int mUnselectedTextColor;

    private Drawable mIndicatorDrawable;

    private PageChangeListener mOnPageChangeListener;

    /**
     * Number of tabs that fit across the view and the divisor for every slot width;
     * onFinishInflate and addView overwrite it with the current child count.
     */
    private int mTabVisibleCount;// visible tab count

    /**
     * Left offset that centres the indicator in the first slot; -1 means it has not been computed
     * yet, and dispatchDraw computes it once from the measured width.
     */
    private float mInitTranslationX = -1;// initial position
    /**
     * Extra horizontal offset of the indicator, set by scroll from the pager's position and
     * offset.
     */
    private float mTranslationX;
    public ViewPager mViewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get custom attribute
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

        // Colours fall back to the defaults above; a drawable id of 0 means the attribute is
        // absent, which leaves the indicator null so that nothing is drawn.
        try {
            mSelectedTextColor = a.getColor(R.styleable.ViewPagerIndicator_indicatorSelectTextColor, DEF_COLOR_SELECT);
            mUnselectedTextColor = a.getColor(R.styleable.ViewPagerIndicator_indicatorUnSelectTextColor, DEF_COLOR_NORMAL);
            int res = a.getResourceId(R.styleable.ViewPagerIndicator_indicatorSelectDrawable, 0);
            if (res > 0) {
                mIndicatorDrawable = getResources().getDrawable(res);
            }
        } finally {
            a.recycle();
        }

        setItemClickEvent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabVisibleCount = getChildCount();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        mTabVisibleCount = getChildCount();
        // The index is captured when the child is appended, so a click on it selects the page at
        // that position.
        final int index = getChildCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mIndicatorDrawable != null && mTabVisibleCount > 0) {
            if (mInitTranslationX < 0) {
                // Integer arithmetic: with a measured width of 1080, 4 tabs and a 60px drawable,
                // the slot is 270 and the offset is (270-60)/2 = 105.
                mInitTranslationX = ((getMeasuredWidth() / mTabVisibleCount) - mIndicatorDrawable.getIntrinsicWidth()) / 2;
            }
            // The indicator sits on the bottom edge at its intrinsic size; with the offset of 105
            // and mTranslationX of 405, its left edge is at 510.
            int draw_position = (int) (mInitTranslationX + mTranslationX);
            mIndicatorDrawable.setBounds(draw_position, getHeight() - mIndicatorDrawable.getIntrinsicHeight(),
                    draw_position + mIndicatorDrawable.getIntrinsicWidth(), getHeight());
            mIndicatorDrawable.draw(canvas);
        }
        // The indicator is drawn before the children, so the tab views paint over it.
        super.dispatchDraw(canvas);
    }

    /**
     * 高亮文本
     */
    protected void highLightTextView(int position) {
        View view = getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mSelectedTextColor);
        }
    }


    /**
     * 重置文本颜色
     */
    private void resetTextViewColor() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(mUnselectedTextColor);
            }
        }
    }


    public void setViewPager(ViewPager viewPager, int defaultPos) {
        this.mViewPager = viewPager;
	    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every TextView is reset before the new one is highlighted, so at most one
                // TextView child carries the selected colour.
                resetTextViewColor();
                highLightTextView(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The strip's own indicator is updated first, and then the event is passed on
                // unchanged.
                scroll(position, positionOffset);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position,
                            positionOffset, positionOffsetPixels);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        //setting current page
        viewPager.setCurrentItem(defaultPos);
        //setting default selected effect
        highLightTextView(defaultPos);
    }

    /**
     * set screen visible tabCount
     * @param tabCount
     */
    public void setVisibleTabCount(int tabCount) {
        mTabVisibleCount = tabCount;
    }

    /**
     * setting global indicator resource
     * @param drawable
     */
    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
    }


    /**
     * setting  indicator click event
     */
    public void setItemClickEvent() {
        // Attaches click handlers only to the children present when this is called; children added
        // later get their handler in addView.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(j);
                }
            });
        }
    }

    /**
     * interface scroll view pager change
     *
     */
    public interface PageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         */
        void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         */
        void onPageSelected(int position);

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         */
        void onPageScrollStateChanged(int state);
    }

    /**
     * Only one outer listener is kept, and setting another one replaces it.
     */
    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * get screen width
     * @return
     */
    public int getScreenWidth() {
        // Reads the full pixel width of the default display, independent of this view's size.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * this method will be invoked when the current page is scrolled
     */
    public void scroll(int position, float offset) {
        // Slot width times the fractional page: with a width of 1080, 4 tabs, position 1 and
        // offset 0.5, the indicator moves 270 * 1.5 = 405 px.
        mTranslationX = getWidth() / mTabVisibleCount * (position + offset);

        // Strip scrolling uses the screen width, not the view width, to size a slot.
        int tabWidth = getScreenWidth() / mTabVisibleCount;

        // The strip scrolls only during a swipe, only when there are more children than visible
        // slots, and only from the second-to-last visible slot on; with 4 visible tabs, 6
        // children, a 1080px screen, position 2 and offset 0.5, it scrolls to 0 * 270 + 135 = 135.
        if (offset > 0 && position >= (mTabVisibleCount - 2) && getChildCount() > mTabVisibleCount) {
            if (mTabVisibleCount != 1) {
                this.scrollTo((position - (mTabVisibleCount - 2)) * tabWidth + (int) (tabWidth * offset), 0);
            } else {
                // With one visible tab the strip scrolls by whole pages: position 3 at offset 0.5
                // on a 1080px screen gives 3 * 1080 + 540 = 3780.
                this.scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
            }
        }
        // The invalidate leads to dispatchDraw, which redraws the indicator at the new
        // mTranslationX.
        invalidate();
    }
}
