// Stand-in for ViewPagerIndicator 1.1.7 (com.shizhefei), which Maven Central does not serve.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
