/*
 * Shows the static error-question-book layout with no data loading, and reports itself to the
 * LazyFragment base as not lazy.
 */
package com.baijiayun.xydx.ui.fragment;

import android.os.Bundle;

import com.baijiayun.basic.fragment.LazyFragment;
import com.baijiayun.xydx.R;

/**
 * 描  述：错题本
 */
public class ErrorQuestionTypeFragment extends LazyFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.errorquestion_layout);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
