/*
 * Displays one message's title and body, received as a parcelled NoticeBean, and marks it read on
 * the server unless the caller says it already is. newInstance packs the bean and a read flag into
 * the intent. initView unpacks them, fills the top bar and text view, then fires readNotice
 * through HttpManager with an observer that ignores every outcome.
 */
package com.baijiayun.module_notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_notice.R;
import com.baijiayun.module_notice.api.NoticeService;
import com.baijiayun.module_notice.bean.NoticeBean;

import io.reactivex.disposables.Disposable;

/**
 * 消息详情
 */

public class NoticeDetailActivity extends BaseActivity {

    /**
     * Intent keys shared by newInstance and initView; both sides must use the same constants, or
     * the extras read back as null or 0.
     */
    public static final String EXTRA_ITEM = "item";
    public static final String EXTRA_READ = "read";
    private TopBarView mTopBarView;
    private TextView mTvContent;
    /**
     * Starts the screen rather than returning it; the int is stored under EXTRA_READ and is
     * compared with 1 in initView.
     */
    public static void newInstance(Context context, NoticeBean noticeBean, int relevance) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, noticeBean);
        intent.putExtra(EXTRA_READ, relevance);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.notice_activity_notice_detail);
        mTopBarView = findViewById(R.id.topBarView);
        mTvContent = findViewById(R.id.tv_content);
        Intent intent = getIntent();
        NoticeBean noticeBean = intent.getParcelableExtra(EXTRA_ITEM);
        // Without a bean nothing is shown and no read request is sent; the title bar keeps its
        // layout text.
        if (noticeBean == null) {
            return;
        }
        mTopBarView.getCenterTextView().setText(noticeBean.getMessage_title());
        mTvContent.setText(noticeBean.getMessage_desc());
        // A missing extra reads as 0, so the request is sent; only the value 1 skips it, and a
        // caller passing 7 still triggers readNotice.
        if (intent.getIntExtra(EXTRA_READ, 0) == 1) {
            return;
        }
        //阅读公告
        HttpManager.newInstance()
                .commonRequest(HttpManager.newInstance().getService(NoticeService.class)
                                .readNotice(noticeBean.getUser_message_id())
                        , new BJYNetObserver() {
                            // Every callback is empty, so success, failure and the subscription
                            // are all discarded and the screen never reflects the outcome.
                            @Override
                            public void onSuccess(Object o) {
                                handleResult((HttpResult) o);
                            }

                            public void handleResult(HttpResult result) {

                            }

                            @Override
                            public void onPreRequest() {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onFail(ApiException e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
