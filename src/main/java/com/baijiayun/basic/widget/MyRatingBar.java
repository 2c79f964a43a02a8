/*
 * A rating bar whose setStar only passes the score to setRating; the constructors add no
 * behaviour, so the number of stars, the step and the maximum come from the layout attributes and
 * style.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/** A rating bar of stars; setStar shows a score. */
public class MyRatingBar extends AppCompatRatingBar {

    public MyRatingBar(Context context) {
        super(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
