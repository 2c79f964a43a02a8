/*
 * Shows a full-screen popup whose bottom panel holds two linked wheels: the left lists the entries
 * of the given NewDepartBean list, and the right lists the children of the left entry now chosen.
 * Wheel listeners record the current ids and names in fields, and each left change rebuilds the
 * right wheel and resets its selection to the first child. Confirm passes these fields to the
 * callback and then closes. The panel slides up by its own height on show and slides back down
 * before the window is dismissed.
 */
package com.baijiayun.module_user.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.NewDepartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级双类类popwindows
 *
 */

public class DoubleSelectCompanyPop {

    private PopupWindow popupWindow;

    private WheelView wheelView_left;
    private WheelView wheelView_right;
    /**
     * Source data for both wheels; the constructor reads index 0, so an empty list throws there.
     */
    private List<NewDepartBean> mList;
    private LinearLayout rl_bottom;

    private TextView mCancelTv, mConfirmTv;

    /**
     * Id and name of the current left selection.
     */
    private String mId, mItem;

    /**
     * Id and name of the current right selection; both are empty strings when the chosen left
     * entry has no children, which confirm uses to pick the callback form.
     */
    private String mIdR, mItemR;

    ObjectAnimator showAnim;
    ObjectAnimator collapsAnim;

    /**
     * Slide distance in pixels; it stays 0 until the panel is measured after the first show, then
     * is reused.
     */
    int bottomHeight;


    public DoubleSelectCompanyPop(Context mContext, List<NewDepartBean> mList, final OnSelectCallBack callBack) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popupWindowView = inflater.inflate(R.layout.user_popup_select_double, null);
        this.mList = mList;

        wheelView_left = (WheelView) popupWindowView.findViewById(R.id.wheel_left);
        wheelView_right = (WheelView) popupWindowView.findViewById(R.id.wheel_right);

        rl_bottom = (LinearLayout) popupWindowView.findViewById(R.id.rl);

        mCancelTv = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) popupWindowView.findViewById(R.id.tv_confirm);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        LinearLayout.LayoutParams llWheelLeft = (LinearLayout.LayoutParams) wheelView_left.getLayoutParams();
        // Each wheel is set to half the display width, so together they span the screen.
        llWheelLeft.width = (wm.getDefaultDisplay().getWidth()) / 2;
        wheelView_left.setLayoutParams(llWheelLeft);

        LinearLayout.LayoutParams llWheelRight = (LinearLayout.LayoutParams) wheelView_right.getLayoutParams();
        llWheelRight.width = (wm.getDefaultDisplay().getWidth()) / 2;
        wheelView_right.setLayoutParams(llWheelRight);


        // Left wheel items mirror mList one to one, keeping each entry's id and name.
        leftBeans = new ArrayList<>();
        for (NewDepartBean bean : mList) {

            leftBeans.add(new WheelBean(bean.getId(), bean.getName()));
        }

        wheelView_left.setOffset(2);
        wheelView_left.setItems(leftBeans);

        wheelView_left.setSeletion(0);

        // Seeds the left selection from the first entry to match setSeletion(0), since the
        // listener has not fired yet.
        mId = mList.get(0).getId();
        mItem = mList.get(0).getName();

        // Uses the index overload directly, as index 0 is already known without an id lookup.
        List<WheelBean> rightBeans = initRightBeans(0);


        wheelView_right.setOffset(2);
        wheelView_right.setItems(rightBeans);
        wheelView_right.setSeletion(0);

        if (rightBeans.size() > 0) {
            mIdR = rightBeans.get(0).getId();
            mItemR = rightBeans.get(0).getName();
        } else {
            mIdR = "";
            mItemR = "";
        }

        // The popup fills the screen and takes focus; with outside touches off, closing goes
        // through the cancel and confirm buttons.
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        wheelView_left.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(String id, String item) {

                mId = id;
                mItem = item;

                // Looks the child list up by id, so a left id absent from mList yields an empty
                // right wheel.
                List<WheelBean> rightBeans = initRightBeans(id);

                wheelView_right.setOffset(2);
                wheelView_right.setItems(rightBeans);
                wheelView_right.setSeletion(0);

                if (rightBeans.size() > 0) {
                    mIdR = rightBeans.get(0).getId();
                    mItemR = rightBeans.get(0).getName();
                } else {
                    mIdR = "";
                    mItemR = "";
                }

            }
        });
        wheelView_right.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(String id, String item) {
                mIdR = id;
                mItemR = item;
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
                // With no right selection the two-argument form sends the left id and name;
                // otherwise it sends the right id with both the left and right names.
                if (TextUtils.isEmpty(mIdR)) {
                    callBack.onselect(mId, mItem);
                } else {
                    callBack.onselect(mIdR, mItem, mItemR);

                }
                dismiss();
            }
        });
    }

    /**
     * Slides the panel from bottomHeight to 0 over 500 ms; a call while the previous slide is
     * still running is ignored.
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
            // Before the first layout the panel height reads 0, so posting defers the read until
            // after layout; later shows reuse the stored height.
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
     * Finds the first entry whose id equals selectId and returns its children; with no match it
     * returns an empty list.
     */
    private List<WheelBean> initRightBeans(String selectId) {
        List<WheelBean> beans = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(selectId)) {
                beans.addAll(initRightBeans(i));
                break;
            }
        }
        return beans;
    }

    private List<WheelBean> initRightBeans(int index) {
        List<WheelBean> beans = new ArrayList<>();
        // A null children list gives an empty list rather than throwing.
        if (mList.get(index).getChildren() != null) {
            for (NewDepartBean.ChildrenBean bean : mList.get(index).getChildren()) {
                WheelBean wheelBean = new WheelBean(bean.getId(), bean.getName());
                beans.add(wheelBean);
            }
        }
        return beans;
    }

    /**
     * Slides the panel down, then dismisses the window in onAnimationEnd; taps while that slide
     * runs are ignored. If the height was never measured the slide runs from 0 to 0 and the window
     * still closes after 500 ms.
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
     * Wheel items for the left side, built once in the constructor.
     */
    private List<WheelBean> leftBeans;

    /**
     * The two-argument form is used when the right wheel has no selection, the three-argument form
     * otherwise.
     */
    public interface OnSelectCallBack {
        void onselect(String id, String item);

        void onselect(String id, String item, String item2);
    }
}
