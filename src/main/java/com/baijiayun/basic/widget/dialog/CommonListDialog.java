/*
 * Inflates the title, the list and the close button, and gives the list a vertical
 * LinearLayoutManager, so the caller only has to set an adapter through getRecyclerView. Close is
 * the only control here that dismisses the dialog.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.R;

/** A dialog with a title, a close button and a list that the caller fills. */
public class CommonListDialog extends Dialog {

    private final TextView mTitleTv;
    private final RecyclerView mRecyclerView;

    public CommonListDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_list);
        mTitleTv = (TextView) findViewById(R.id.basic_dialog_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.basic_dialog_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.basic_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes a string resource only; the title has no String overload.
     */
    public CommonListDialog setTitleTxt(@StringRes int title) {
        mTitleTv.setText(title);
        return this;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
