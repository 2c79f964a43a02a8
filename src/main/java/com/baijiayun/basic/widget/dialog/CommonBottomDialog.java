/*
 * Pinned to the bottom of the screen at full width. setContents builds one row per string from a
 * row layout, and each row reports its index, its view and its text. The listener is read at tap
 * time, so it can be set before or after the rows. Tapping a row does not dismiss the sheet; only
 * cancel does, unless the listener closes it.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;

import java.util.List;

/** A sheet of choices at the bottom of the screen, with a cancel row under them. */
public class CommonBottomDialog extends Dialog {

    private final LinearLayout mItemsLayout;
    private OnItemClickListener mOnItemClickListener;

    public CommonBottomDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_bottom);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mItemsLayout = (LinearLayout) findViewById(R.id.basic_dialog_items);
        findViewById(R.id.basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CommonBottomDialog setContents(List<String> contents) {
        // Rows from an earlier call are removed, so calling setContents again replaces the choices
        // instead of adding to them.
        mItemsLayout.removeAllViews();
        for (int i = 0; i < contents.size(); i++) {
            // Copied into finals so each click handler keeps its own index and text; for example,
            // the third row always reports index 2.
            final int index = i;
            final String content = contents.get(i);
            // attachToRoot is false, so the row takes the container's layout params but joins it
            // only through the explicit addView below.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.basic_item_dialog_bottom, mItemsLayout, false);
            item.setText(content);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(index, v, content);
                    }
                }
            });
            mItemsLayout.addView(item);
        }
        return this;
    }

    public CommonBottomDialog setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, View v, String str);
    }
}
