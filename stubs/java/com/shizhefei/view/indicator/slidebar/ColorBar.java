// Stand-in for ViewPagerIndicator 1.1.7 (com.shizhefei), which Maven Central does not serve.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    protected final View view;
    protected final int height;
    protected final Gravity gravity;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
