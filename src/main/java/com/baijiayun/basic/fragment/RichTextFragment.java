/*
 * Non-lazy fragment that shows a rich-text string passed in through newInstance. It inflates the
 * common layout, reads the "content" argument and hands it to RichText together with the course_txt
 * TextView.
 */
package com.baijiayun.basic.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.baijiayun.basic.R;
import com.zzhoujay.richtext.RichText;

/**
 * 富文本界面
 */

public class RichTextFragment extends LazyFragment {
    private TextView courseTxt;
    private String content;


    public static RichTextFragment newInstance(String content) {
        RichTextFragment fragment = new RichTextFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.common_fragment_rich_text);
        // Arguments exist only when the fragment is made through newInstance; a fragment created
        // any other way fails here.
        content=getArguments().getString("content");
        courseTxt=getViewById(R.id.course_txt);

        RichText.initCacheDir(mActivity);
        RichText.debugMode=true;
        RichText.from(content)
                .into(courseTxt);
    }


    @Override
    public boolean isLazyFragment() {
        // Returning false builds the content in onCreateView even while the fragment is not
        // visible.
        return false;
    }
}
