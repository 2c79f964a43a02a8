/*
 * Lets the user pick platforms to push a course to and submits the choice. initView reads the
 * "courseid" extra as a string, and processLogic and the submit handler both parse it as an int.
 * The presenter's platform list arrives in showPushList and is appended to the list the adapter
 * shows, and the "完成" button reads each row's isSelect flag. The ids of the selected rows go to
 * the presenter as one comma-separated string. pushSuccess toasts and closes the screen, while
 * pushFailed only toasts so the user can try again.
 */
package com.baijiayun.module_liveroom.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.adapter.PushListAdapter;
import com.baijiayun.module_liveroom.bean.PushBean;
import com.baijiayun.module_liveroom.mvp.contract.PushCourseContract;
import com.baijiayun.module_liveroom.mvp.presenter.PushCoursePresenter;

import java.util.ArrayList;
import java.util.List;

public class PushCourseActivity extends MvpActivity<PushCoursePresenter> implements PushCourseContract.IPushCourseView {
    private TopBarView mTopBar;
    private RecyclerView mRecycler;
    private PushListAdapter mAdapter;
    /**
     * The adapter is given this list in initView, and the submit handler reads the selection flags
     * from the same list.
     */
    private List<PushBean> list;
    /**
     * Kept as a string and parsed with Integer.parseInt each time it is used, so a non-numeric or
     * missing extra throws there.
     */
    private String courseid;

    @Override
    protected PushCoursePresenter onCreatePresenter() {
        return new PushCoursePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_pushcourse);
        mTopBar = (TopBarView) findViewById(R.id.topBarView);
        mTopBar.getCenterTextView().setText("推送平台");
        mTopBar.getRightTextView().setText("完成");
        mRecycler = (RecyclerView) findViewById(R.id.rv_push);
        courseid = getIntent().getStringExtra("courseid");
        list = new ArrayList<>();
        mAdapter = new PushListAdapter(list, this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);

    }

    @Override
    protected void registerListener() {
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only the selected rows, in list order.
                List<PushBean> pushList = new ArrayList<>();
                for (PushBean bean : list) {
                    if (bean.isSelect()) {
                        pushList.add(bean);
                    }
                }
                // 未选择任何平台时不提交
                if (pushList.isEmpty()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Joins the ids without a trailing comma. Selected ids 3, 5 and 9 give "3,5,9",
                // and a single id 3 gives "3".
                sb.append(pushList.get(0).getId());
                for (int i = 1; i < pushList.size(); i++) {
                    sb.append("," + pushList.get(i).getId());
                }
                mPresenter.push(Integer.parseInt(PushCourseActivity.this.courseid), String.valueOf(sb));

            }
        });
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
        mPresenter.getPushList(Integer.parseInt(courseid));
    }

    @Override
    public void showPushList(List<PushBean> data) {
        // Appended, not replaced, so a second delivery would list each platform twice.
        list.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void pushSuccess() {
        showToastMsg("推送成功");
        // Closing only after success keeps the screen and its selection when the push fails.
        finish();
    }

    @Override
    public void pushFailed() {
        showToastMsg("推送失败");

    }
}
