/*
 * Only applies the shared dialog style; setCustomView supplies all of the content and returns the
 * dialog so calls can be chained.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.baijiayun.basic.R;

/** A plain dialog that shows the caller's view. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.BasicDialog);
    }

    public CommonDialog setCustomView(View view) {
        setContentView(view);
        return this;
    }
}
