// Stand-in for ViewPagerIndicator 1.1.7 (com.shizhefei), which Maven Central does not serve.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableBar implements ScrollBar {

    protected final View view;
    protected final Drawable drawable;
    protected final Gravity gravity;

    public DrawableBar(Context context, int drawableId) {
        this(context, drawableId, Gravity.BOTTOM);
    }

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        this.drawable = context.getResources().getDrawable(drawableId);
        this.view = new View(context);
        this.view.setBackground(drawable);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tabWidth;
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
