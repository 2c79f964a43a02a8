/*
 * Applies the shared style and inflates the spinner layout; setLoadingTxt sets the message and
 * hides its row when the text is null or empty.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.R;

/** A spinner with an optional message, shown while a request runs. */
public class LoadingDialog extends Dialog {

    private final TextView mLoadingTv;

    public LoadingDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_loading);
        // A touch outside no longer closes the dialog, but the back key still cancels it, because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
        mLoadingTv = (TextView) findViewById(R.id.basic_loading_text);
    }

    public LoadingDialog setLoadingTxt(String txt) {
        mLoadingTv.setText(txt);
        mLoadingTv.setVisibility(TextUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
        return this;
    }
}
