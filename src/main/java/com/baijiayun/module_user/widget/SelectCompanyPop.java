/*
 * Shows a full-screen popup whose bottom panel holds one wheel of the given items. The wheel
 * listener keeps the chosen id and name in fields, and confirm hands them to the callback before
 * closing. The panel slides up by its measured height on show and slides down before the window is
 * dismissed.
 */
package com.baijiayun.module_user.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.module_user.R;

import java.util.List;

/**
 * 班级单列popwindows
 *
 */

public class SelectCompanyPop {

    private PopupWindow popupWindow;

    private WheelView wheelView;
    private LinearLayout rl_bottom;
    private TextView mCancelTv, mConfirmTv;

    /**
     * Id and name of the chosen item, seeded from the first item and updated by the wheel
     * listener.
     */
    private String mId, mItem;
    ObjectAnimator showAnim;
    ObjectAnimator collapsAnim;

    /**
     * Slide distance in pixels, 0 until the panel is measured after the first show.
     */
    int bottomHeight;

    public SelectCompanyPop(Context mContext, List<WheelBean> beans, final OnSelectCallBack callBack) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupWindowView = inflater.inflate(R.layout.user_popup_select, null);

        wheelView = (WheelView) popupWindowView.findViewById(R.id.wheel);
        rl_bottom = (LinearLayout) popupWindowView.findViewById(R.id.rl);

        mCancelTv = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) popupWindowView.findViewById(R.id.tv_confirm);

        wheelView.setOffset(2);
        wheelView.setItems(beans);
        wheelView.setSeletion(0);

        // Reads the first item to match setSeletion(0); an empty list throws here.
        mId = beans.get(0).getId();
        mItem = beans.get(0).getName();

        // The popup fills the screen and takes focus; outside touches are off, so it closes
        // through the cancel and confirm buttons.
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(String id, String item) {

                mId = id;
                mItem = item;

            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the last recorded selection, or the first item if the wheel never moved.
                callBack.onselect(mId, mItem);
                dismiss();
            }
        });
    }


    /**
     * Animates translationY from bottomHeight to 0 over 500 ms; a call while it is still running
     * starts nothing new.
     */
    private void showBottom() {
        if (showAnim == null || !showAnim.isRunning()) {
            showAnim = ObjectAnimator.ofFloat(rl_bottom, View.TRANSLATION_Y, bottomHeight, 0).setDuration(500);
            showAnim.start();
        }
    }


    public void show(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, 0, 0);
            // The height is 0 before layout, so the read is posted to run after layout; later
            // shows reuse the stored value.
            if (bottomHeight == 0) {
                rl_bottom.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomHeight = rl_bottom.getHeight();
                        showBottom();
                    }
                });
            } else {
                showBottom();
            }
        }
    }


    /**
     * The window is dismissed only once the 500 ms slide-down ends, and repeat taps during that
     * slide are ignored.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (collapsAnim == null || !collapsAnim.isRunning()) {
                collapsAnim = ObjectAnimator.ofFloat(rl_bottom, View.TRANSLATION_Y, 0, bottomHeight).setDuration(500);
                collapsAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                collapsAnim.start();
            }
        }
    }


    /**
     * Receives the chosen id and name when the user confirms.
     */
    public interface OnSelectCallBack {
        void onselect(String id, String item);
    }
}
