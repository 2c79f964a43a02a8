/*
 * Shows a full-screen reward popup whose bottom panel slides up, lets the user pick a fixed points
 * amount or type another, and passes the choice as text to a ViewClickCallBack. The constructor
 * inflates the layout, wires the six preset buttons and the close icon, and starts in preset mode.
 * Tapping the other-amount button switches to input mode, where the same button submits the typed
 * value. show slides the panel in, measuring it once after layout, and dismiss slides it out and
 * closes the popup only when that animation ends.
 */
package com.baijiayun.module_forum.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.module_forum.R;

public class RewardPopwindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Six preset amount buttons, the unit label beside the input, and the button that first
     * reveals the input and then submits it.
     */
    private TextView tv5, tv20, tv50, tv80, tv100, tv200, tvJifen, tvConfirm;
    private LinearLayout ll1, ll2;
    private ImageView imgClose;
    private EditText etOther;
    /**
     * Kept so show and dismiss can tell whether their slide is still running and skip starting
     * another.
     */
    ObjectAnimator showAnim, collapsAnim;
    /**
     * Panel height in pixels, 0 until first measured in show; it is the start offset of the
     * slide-in and the end offset of the slide-out.
     */
    int bottomHeight;
    private RelativeLayout rl_bottom;
    public void setmCallBack(ViewClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Called with the amount string; the click handlers call it without a null check, so it must
     * be set before the popup is used.
     */
    private ViewClickCallBack mCallBack;

    public RewardPopwindow(Context mContext) {
        this.mContext = mContext;
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.forum_popup_reward, null);
        rl_bottom= contentView.findViewById(R.id.rl);
        imgClose = contentView.findViewById(R.id.img_close_back);
        tv5 = contentView.findViewById(R.id.tv_5);
        tv20 = contentView.findViewById(R.id.tv_20);
        tv50 = contentView.findViewById(R.id.tv_50);
        tv80 = contentView.findViewById(R.id.tv_80);
        tv100 = contentView.findViewById(R.id.tv_100);
        tv200 = contentView.findViewById(R.id.tv_200);
        tvJifen = contentView.findViewById(R.id.tv_jifen);
        tvConfirm = contentView.findViewById(R.id.tv_other_money);
        ll1 = contentView.findViewById(R.id.ll_line1);
        ll2 = contentView.findViewById(R.id.ll_line2);
        etOther = contentView.findViewById(R.id.et_ohter_money);


        // Full-screen and focusable so the input field can take text; outside touches are off, and
        // closing goes through the root view's click or the close icon.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the soft keyboard appear for the other-amount field and resizes the popup around
        // it.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Taps on the root that no child handles close the popup through the animated dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRegister();
        initDefaultView();


    }

    /**
     * Each preset button passes its own number as text, e.g. tv100 sends "100".
     */
    private void initRegister() {
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("5");
            }
        });

        tv20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("20");
            }
        });

        tv50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("50");
            }
        });

        tv80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("80");
            }
        });

        tv100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("100");
            }
        });
        tv200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onclick("200");
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initDefaultView() {
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.VISIBLE);
        // Each label is the number plus the points unit, with a 30 dp span over just the digits:
        // for "100积分" the span runs 0 to 3, for "5积分" 0 to 1.
        SpannableStringBuilder builder = new SpannableStringBuilder("5积分");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(30, true);
        builder.setSpan(ass, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv5.setText(builder);

        SpannableStringBuilder builder1 = new SpannableStringBuilder("20积分");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(30, true);
        builder1.setSpan(ass1, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv20.setText(builder1);

        SpannableStringBuilder builder2 = new SpannableStringBuilder("50积分");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(30, true);
        builder2.setSpan(ass2, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv50.setText(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder("80积分");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(30, true);
        builder3.setSpan(ass3, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv80.setText(builder3);

        SpannableStringBuilder builder4 = new SpannableStringBuilder("100积分");
        AbsoluteSizeSpan ass4 = new AbsoluteSizeSpan(30, true);
        builder4.setSpan(ass4, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv100.setText(builder4);

        SpannableStringBuilder builder5 = new SpannableStringBuilder("200积分");
        AbsoluteSizeSpan ass5 = new AbsoluteSizeSpan(30, true);
        builder5.setSpan(ass5, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv200.setText(builder5);

        // In preset mode the input and unit label are hidden and the confirm button only switches
        // to input mode.
        tvConfirm.setText("其他金额");
        etOther.setVisibility(View.INVISIBLE);
        tvJifen.setVisibility(View.INVISIBLE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOtherView();
            }
        });
    }

    /**
     * Replaces the confirm button's listener, and nothing in this class restores preset mode
     * afterwards.
     */
    private void initOtherView() {
        ll1.setVisibility(View.INVISIBLE);
        ll2.setVisibility(View.INVISIBLE);
        etOther.setVisibility(View.VISIBLE);
        tvJifen.setVisibility(View.VISIBLE);
        tvConfirm.setText("打赏");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast; any other text is passed on unchanged, with no
                // parsing here.
                if (TextUtils.isEmpty(etOther.getText().toString())) {
                    Toast.makeText(mContext, "请填写打赏积分", Toast.LENGTH_SHORT).show();
                } else {
                    mCallBack.onclick(etOther.getText().toString());
                }
            }
        });
    }

    private void showBottom() {
        // Slides from bottomHeight below the resting place to 0 over 500 ms, e.g. a 600 px panel
        // rises 600 px; a running slide-in is not restarted.
        if (showAnim == null || !showAnim.isRunning()) {
            showAnim = ObjectAnimator.ofFloat(rl_bottom, View.TRANSLATION_Y, bottomHeight, 0f).setDuration(500);
            showAnim.start();
        }
    }

    public void show(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(view, 0, 0);
            // Height is 0 before the first layout, so the first show posts to the panel to read it
            // afterwards; later calls reuse the cached value.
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


    public void dismiss() {
        if (mPopupWindow != null) {
            // Taps during a running slide-out are ignored. If dismiss runs before the height was
            // measured, the slide goes from 0 to 0 and the popup still closes after 500 ms.
            if (collapsAnim == null || !collapsAnim.isRunning()) {
                collapsAnim = ObjectAnimator.ofFloat(rl_bottom, View.TRANSLATION_Y, 0, bottomHeight).setDuration(500);
                collapsAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                collapsAnim.start();
            }
        }
    }


}
