/*
 * Full-screen popup for writing a review: a rating bar, a text field, a close icon and a commit
 * button, all inflated from order_dialog_evalute. Rating changes are kept as a string grade.
 * Commit checks the text, then passes the text and the grade to the registered callback. The popup
 * does not dismiss itself after commit, so closing it is up to the caller or the close controls.
 */
package com.baijiayun.module_order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.module_order.R;

/**
 * 评论提交PopuWindow
 */
public class EvalutePop {
    /**
     * Used to inflate the layout and to show validation toasts.
     */
    private Context mContext;
    private ImageView imgClose;
    private RatingBar ratingBar;
    private EditText etEvalute;
    private TextView tvCommit;
    /**
     * Stays "0" until the rating bar reports a change, so a review with no rating touched is sent
     * with the grade "0".
     */
    private String grade = "0";
    private PopupWindow mPopupWindow;
    private OnClickCallBack mCallBack;

    public EvalutePop(Context context) {
        this.mContext = context;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.order_dialog_evalute, null);
        imgClose = inflate.findViewById(R.id.img_close_back);
        ratingBar = inflate.findViewById(R.id.rb_evalute);
        etEvalute = inflate.findViewById(R.id.et_evalute);
        tvCommit = inflate.findViewById(R.id.tv_commit);
        // Fills the whole screen and is created not focusable. Focus is switched on just below so
        // the EditText can take keyboard input.
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        //点击外部不可关闭弹框
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        //点击空白处也可消失
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initRegister();

    }

    private void initRegister() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stores the float rating as text, so four stars give "4.0" and a half-step rating
                // of 3.5 gives "3.5".
                grade = String.valueOf(rating);
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops the submission with a toast, and the callback is not called.
                if (TextUtils.isEmpty(etEvalute.getText().toString())){
                    Toast.makeText(mContext,"请填写评价",Toast.LENGTH_SHORT).show();
                    return;

                }
                // Text longer than 255 characters is rejected, and exactly 255 is still accepted.
                if (etEvalute.getText().toString().length() >255){
                    Toast.makeText(mContext,"超过最大评价字数",Toast.LENGTH_SHORT).show();
                    return;
                }
                // setmCallBack must have been called before the user can commit, because mCallBack
                // is used here without a null check.
                mCallBack.onClick(etEvalute.getText().toString(), grade);
            }
        });

    }

    public void show(View view) {
        if (mPopupWindow != null) {
            // Anchored below the given view with no offset. Because the popup is full size, it
            // covers the screen from that point.
            mPopupWindow.showAsDropDown(view, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void setmCallBack(OnClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface OnClickCallBack {
        void onClick(String content, String grade);
    }
}
