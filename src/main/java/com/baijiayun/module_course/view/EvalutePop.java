/*
 * Shows a full-screen popup where the user picks a star rating and types a comment, then passes
 * both to a registered callback. The constructor inflates the layout, builds the PopupWindow and
 * wires the listeners. The rating listener writes the latest star value into a shared string
 * field, which the submit handler reads. The callback is expected to be set through setmCallBack
 * before the submit button is tapped, because submission calls it directly.
 */
package com.baijiayun.module_course.view;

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

import com.baijiayun.module_course.R;

public class EvalutePop {

    private Context mContext;
    private PopupWindow mPopupWindow;
    /**
     * Rating as text, left at "0" until the user moves the bar.
     */
    private String grade = "0";
    private OnClickCallBack mCallBack;

    private ImageView imgClose;
    private RatingBar ratingBar;
    private EditText etEvalute;
    private TextView tvCommit;

    public EvalutePop(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_dialog_evalute, null);
        imgClose = view.findViewById(R.id.img_close_back);
        ratingBar = view.findViewById(R.id.rb_evalute);
        etEvalute = view.findViewById(R.id.et_evalute);
        tvCommit = view.findViewById(R.id.tv_commit);


        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setOutsideTouchable(false);
        // Making the window focusable lets the comment field get focus and keyboard input.
        mPopupWindow.setFocusable(true);
        // A tap on the root view that no child consumes closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View view) {
                dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // String.valueOf on a float keeps the fraction, so 3.5 stars gives "3.5" and 4
                // stars gives "4.0".
                grade = String.valueOf(rating);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting an empty comment shows a toast and stops; the callback is not called.
                if (TextUtils.isEmpty(etEvalute.getText().toString())) {
                    Toast.makeText(mContext, "\u8bf7\u586b\u5199\u8bc4\u4ef7", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Limit is on Java string length in UTF-16 units: exactly 255 passes and 256 is
                // rejected.
                if (etEvalute.getText().toString().length() > 255) {
                    Toast.makeText(mContext, "\u8d85\u8fc7\u6700\u5927\u8bc4\u4ef7\u5b57\u6570", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The popup stays open after this call, so closing it is up to the callback or the
                // user.
                mCallBack.onClick(etEvalute.getText().toString(), grade);

            }
        });
    }

    public void show(View view) {
        if (mPopupWindow != null) {
            // Anchored just below the given view with zero offsets.
            mPopupWindow.showAsDropDown(view, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void setmCallBack(OnClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OnClickCallBack {
        void onClick(String evalute, String score);
    }
}
