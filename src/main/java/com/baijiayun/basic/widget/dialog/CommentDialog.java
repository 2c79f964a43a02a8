/*
 * Inflates the form once. The commit button hands the trimmed text and the rating to whichever
 * listener is set at the moment of the tap. Commit does not close the dialog; the listener has to
 * dismiss it.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.baijiayun.basic.R;

/** A review form: a star rating and a text; commit hands both to the listener. */
public class CommentDialog extends Dialog {

    private final RatingBar mRatingBar;
    private final EditText mContentEt;
    private CommentCommitListener mCommentCommitListener;

    public CommentDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_comment);
        mRatingBar = (RatingBar) findViewById(R.id.basic_comment_rating);
        mContentEt = (EditText) findViewById(R.id.basic_comment_content);
        findViewById(R.id.basic_comment_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentCommitListener != null) {
                    // The cast drops the fraction, so a rating of 3.5 is reported as 3; blank text
                    // arrives as an empty string.
                    mCommentCommitListener.commentCommit(mContentEt.getText().toString().trim(), (int) mRatingBar.getRating());
                }
            }
        });
    }

    public CommentDialog setCommentCommitListener(CommentCommitListener listener) {
        mCommentCommitListener = listener;
        return this;
    }

    public interface CommentCommitListener {
        void commentCommit(String content, int star);
    }
}
