/*
 * Lists the current user's video downloads and reloads them on every resume and after each delete.
 * loadTasks asks BjyVideoDownloadManager for the tasks of the logged-in user's uid and replaces
 * the adapter's data. Each row shows the video name and a state text from stateText. Tapping a
 * finished task opens the video page with type "download" and its video id; tapping a row's delete
 * view deletes just that task and reloads.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.xydx.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的下载：当前用户的下载任务及其状态；点已完成的在播放页离线播放，可删除。
 */
@Route(path = "/down/downmager")
public class DownloadActivity extends BaseActivity {

    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private TaskAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_download);
        mTopBarView = findViewById(R.id.topBarView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; onResume fills it, so the list is blank until the first load returns.
        mAdapter = new TaskAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.getLeftImageButton().setOnClickListener(v -> onBackPressed());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DownloadTask task = mAdapter.getData().get(position);
            // Only finished downloads open; taps on tasks in any other state do nothing.
            if (task.getTaskStatus() == TaskStatus.Finish) {
                ARouter.getInstance().build(RouterConstant.PAGE_VIDEO_PROXY).withString("type", "download")
                        .withLong("videoId", task.getVideoDownloadInfo().videoId).navigation(this);
            }
        });
        // Fires for the delete view that convert registers on each row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DownloadTask task = mAdapter.getData().get(position);
            // Wraps the one task in a list for the bulk delete. The callback reloads all tasks
            // rather than removing the row by hand, so the list matches the manager afterwards.
            BjyVideoDownloadManager.getInstance().deleteAllVideo(Collections.singletonList(task), deleted -> loadTasks());
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here lets tasks that changed while another screen was in front show their new
        // state on return.
        loadTasks();
    }

    private void loadTasks() {
        UserLoginBean user = AppUserInfoHelper.getInstance().getUserInfo();
        // With nobody logged in, an empty string is passed as the uid instead of calling getUid on
        // null.
        BjyVideoDownloadManager.getInstance().getAllDownVideo(user == null ? "" : user.getUid(), tasks -> mAdapter.setNewData(tasks));
    }

    private static String stateText(DownloadTask task) {
        switch (task.getTaskStatus()) {
            case Finish:
                return "已完成";
            case Downloading:
                // The cast to int drops the fraction: a progress of 45.9 shows as "下载中 45%".
                return "下载中 " + (int) task.getProgress() + "%";
            case Pause:
                return "已暂停";
            case Error:
                return "下载失败";
            case Cancel:
                return "已取消";
            // Any status not listed above reads as waiting.
            default:
                return "等待下载";
        }
    }

    private static class TaskAdapter extends BaseQuickAdapter<DownloadTask, BaseViewHolder> {

        TaskAdapter(List<DownloadTask> data) {
            super(R.layout.item_download, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadTask item) {
            // Registering the delete view here is what routes its taps to the activity's
            // child-click listener.
            helper.setText(R.id.tv_name, item.getVideoDownloadInfo().videoName)
                    .setText(R.id.tv_state, stateText(item))
                    .addOnClickListener(R.id.tv_delete);
        }
    }
}
