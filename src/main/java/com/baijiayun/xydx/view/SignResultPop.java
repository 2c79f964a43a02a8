/*
 * Shows a full-screen result popup with an image, a message and a close button. The constructor
 * inflates popup_sign_result, builds the PopupWindow and wires the close button to dismiss it.
 * show copies the current image resource and title into the content, then anchors the window below
 * the given view. The image and title default to R.drawable.sign_fail and a failure message, and
 * the setters take effect only on the next show call.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.xydx.R;

public class SignResultPop {
    private ImageView closeImg;

    private ImageView signResultImg;
    private TextView signResultTv;
    /**
     * Defaults used when no setter has been called; show reads them each time, so they can change
     * between displays.
     */
    private int defaultImg = R.drawable.sign_fail;
    private String defaultTitle = "签到失败";

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    private PopupWindow mPopupWindow;

    public SignResultPop(final Context context){
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_sign_result,null);
        signResultImg = (ImageView) contentView.findViewById(R.id.img_sign_result);
        signResultTv = (TextView) contentView.findViewById(R.id.tv_sign_result);
        closeImg = (ImageView) contentView.findViewById(R.id.img_close);
        // Fills the whole screen and passes false as focusable, so the window does not take key
        // focus.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
        // Touches outside do not dismiss the window; the close image is the way to close it.
        mPopupWindow.setOutsideTouchable(false);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void show(View anchor){
        if(mPopupWindow != null){
            // Text and image are applied here rather than in the setters, so the popup always
            // shows the values current at display time.
            signResultTv.setText(defaultTitle);
            signResultImg.setImageResource(defaultImg);
            // Placed directly below the anchor, with no offset.
            mPopupWindow.showAsDropDown(anchor,0,0);
        }


    }

    private void dismiss(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }






}
