/*
 * A GridView that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class mGriview extends GridView {
    public mGriview(Context context) {
        super(context);
    }

    public mGriview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mGriview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Replaces the height spec with AT_MOST and a very large size. Integer.MAX_VALUE shifted right
     * by two fits in the bits MeasureSpec leaves for the size, so the grid reports the full height
     * of all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //展开全部高度，便于嵌套在滚动布局中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
