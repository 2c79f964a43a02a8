/*
 * Builds a tab row above a frame. The frame holds the XML content with a dimmed overlay on top,
 * and the overlay holds one panel per adapter menu. Tab i and panel i share the index i, and open
 * and close depend on that pairing. current records the open index, or -1 when none is open.
 * setMenuAdapter needs panelLayout, so it creates it through onFinishInflate when the view was
 * built in code.
 */
package com.baijiayun.module_course.view.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.adapter.MenuAdapter;

/**
 * 下拉筛选菜单：上面一排标签，点开一个标签在内容上面盖出它的筛选面板，再点一次或选完后收起
 */
public class DropDownMenu extends LinearLayout {

    /**
     * The row of TextView tabs, always child 0 of this layout.
     */
    private LinearLayout tabLayout;
    /**
     * The overlay over the content that holds every panel. It is null until onFinishInflate runs.
     */
    private FrameLayout panelLayout;
    private MenuAdapter menuAdapter;
    private int tabSelectedColor = Color.RED;
    private int tabDefaultColor = Color.DKGRAY;
    /**
     * The index of the open tab, or -1 when every panel is hidden.
     */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        // Converts 44dp to pixels for the tab row height. For example, density 3.0 gives 132px.
        int dp = (int) (context.getResources().getDisplayMetrics().density * 44);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //xml 里的内容视图放进一个帧布局，筛选面板盖在它上面
        FrameLayout body = new FrameLayout(getContext());
        // Child 0 is the tab row added by the constructor, so every XML child from index 1 on is
        // moved into body. Each child is removed before it is added, because a view can have only
        // one parent.
        while (getChildCount() > 1) {
            View content = getChildAt(1);
            removeViewAt(1);
            body.addView(content);
        }
        panelLayout = new FrameLayout(getContext());
        // A semi-transparent black that dims the content while a panel is shown.
        panelLayout.setBackgroundColor(0x88000000);
        panelLayout.setVisibility(GONE);
        // A tap on the dimmed area outside a panel closes the menu.
        panelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        body.addView(panelLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 makes the body fill all the space below the tab row.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        menuAdapter = adapter;
        // A DropDownMenu built in code never gets onFinishInflate. Without this call, panelLayout
        // would be null below.
        if (panelLayout == null) {
            //代码创建时没有经过 onFinishInflate，这里补建内容帧布局和筛选面板
            onFinishInflate();
        }
        // Clearing both rows first means each call rebuilds tabs and panels from scratch, keeping
        // their indices aligned.
        tabLayout.removeAllViews();
        panelLayout.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextColor(tabDefaultColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab again closes it. Any other tab switches to that tab's
                    // panel.
                    if (current == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, panelLayout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The adapter picks a bottom margin for each panel, which leaves part of the dimmed
            // overlay showing below it.
            params.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            // A clickable panel consumes its own taps, so a tap inside it does not reach the
            // overlay's close listener.
            panel.setClickable(true);
            panelLayout.addView(panel, params);
        }
    }

    private void open(int position) {
        current = position;
        // Loops over the panels and uses the same index to reach the matching tab. This relies on
        // setMenuAdapter adding one tab for each panel.
        for (int i = 0; i < panelLayout.getChildCount(); i++) {
            panelLayout.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == position ? tabSelectedColor : tabDefaultColor);
        }
        panelLayout.setVisibility(VISIBLE);
    }

    public void close() {
        // Resets to -1 so the next tap on any tab opens it rather than closing it.
        current = -1;
        panelLayout.setVisibility(GONE);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(tabDefaultColor);
        }
    }

    public void setPositionTitle(String[] titles) {
        // Stops at the shorter of titles and tabs. Extra titles are ignored, and extra tabs keep
        // their old text.
        for (int i = 0; i < titles.length && i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setText(titles[i]);
        }
    }

    public void setTabSelectedColor(int colorRes) {
        // colorRes is a color resource id. The color takes effect the next time a tab is opened.
        tabSelectedColor = getResources().getColor(colorRes);
    }

    public void setTabDefaultColor(int colorRes) {
        // Also repaints every existing tab at once, including an open tab, which shows the default
        // color until it is reopened.
        tabDefaultColor = getResources().getColor(colorRes);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(tabDefaultColor);
        }
    }
}
