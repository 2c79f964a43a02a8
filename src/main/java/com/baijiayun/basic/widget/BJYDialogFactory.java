/*
 * Each static method only calls one dialog constructor with the given context and returns the
 * result, so every call makes a new instance. Any setup and showing of the dialog happen in the
 * caller or in the dialog class.
 */
package com.baijiayun.basic.widget;

import android.content.Context;

import com.baijiayun.basic.widget.dialog.AddressPickDialog;
import com.baijiayun.basic.widget.dialog.CommentDialog;
import com.baijiayun.basic.widget.dialog.CommonBottomDialog;
import com.baijiayun.basic.widget.dialog.CommonListDialog;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.basic.widget.dialog.LoadingDialog;

/** Makes the app's dialogs. */
public class BJYDialogFactory {

    /**
     * A caller that shows and later dismisses a loading dialog must keep this instance, since a
     * second call returns a different one.
     */
    public static LoadingDialog buildLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    public static CommonMDDialog buildMDDialog(Context context) {
        return new CommonMDDialog(context);
    }

    public static CommonListDialog buildCommonListDialog(Context context) {
        return new CommonListDialog(context);
    }

    public static CommonBottomDialog buildCommonBottomDialog(Context context) {
        return new CommonBottomDialog(context);
    }

    public static CommentDialog buildCommentDialog(Context context) {
        return new CommentDialog(context);
    }

    public static AddressPickDialog buildAddressPickDialog(Context context) {
        return new AddressPickDialog(context);
    }
}
