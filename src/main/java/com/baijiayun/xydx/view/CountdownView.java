/*
 * Shows a skip label counting down 3, 2, 1 and runs the finish action one second after 1 shows,
 * which is three seconds after start. One Runnable posted on the view's own queue does each step,
 * so start and cancel both remove it first or only.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baijiayun.xydx.R;

/**
 * The splash page's skip button: counts down from three seconds, showing the seconds left, then
 * runs its finish action.
 */
public class CountdownView extends TextView {
    private static final int SECONDS = 3;
    private int left;
    private OnFinishAction onFinishAction;
    /**
     * Each run lowers the count; while it is above zero it updates the label and reposts itself.
     * At zero it calls the action once and stops posting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                show();
                postDelayed(this, 1000);
            } else if (onFinishAction != null) {
                onFinishAction.onFinish();
            }
        }
    };

    public interface OnFinishAction {
        void onFinish();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishAction(OnFinishAction action) {
        this.onFinishAction = action;
    }

    public void start() {
        // Removing any pending tick first keeps a second start from running two chains at once,
        // which would double the rate and fire the action twice.
        removeCallbacks(tick);
        left = SECONDS;
        show();
        postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown without calling the finish action; calling start later begins again from
     * three.
     */
    public void cancel() {
        removeCallbacks(tick);
    }

    private void show() {
        setText(getContext().getString(R.string.splash_skip, left));
    }
}
