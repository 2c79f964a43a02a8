/*
 * Shows one task's detail. processLogic asks the presenter for the task named by the extra
 * "taskId", and the presenter answers through SuccessData or one of the four status callbacks.
 * Those callbacks switch the MultipleStatusView between loading, no network, error and empty.
 * SuccessData fills the head from the task's info and builds one row per item with a done or
 * not-done label. Course items open the course page and offline trainings the training page, both
 * by course_id; other kinds get no tap action.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.TaskBean;
import com.baijiayun.xydx.bean.TaskInfoListBean;
import com.baijiayun.xydx.mvp.contract.TaskInfoContranct;
import com.baijiayun.xydx.mvp.presenter.TaskInfoPresenter;
import com.baijiayun.xydx.view.DonutProgress;

/**
 * 任务详情: a task of my learning (extra "taskId"): its dates, progress and content, and the items it
 * asks of the user with whether each is done. A course opens the course page, an offline training
 * its training page.
 */
@Route(path = RouterConstant.TASK_INFO)
public class TaskInfoActivity extends MvpActivity<TaskInfoPresenter> implements TaskInfoContranct.TaskInfoView {

    private TopBarView topBarView;
    private MultipleStatusView statusView;
    private TextView titleTv, dateTv, contentTv;
    private DonutProgress progress;
    private LinearLayout itemsLayout;

    @Override
    protected TaskInfoPresenter onCreatePresenter() {
        return new TaskInfoPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_info);
        topBarView = getViewById(R.id.topBarView);
        statusView = getViewById(R.id.multiStatusView);
        titleTv = getViewById(R.id.tv_task_title);
        dateTv = getViewById(R.id.tv_task_date);
        contentTv = getViewById(R.id.tv_task_content);
        progress = getViewById(R.id.dp_task);
        itemsLayout = getViewById(R.id.ll_task_items);
    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(v -> finish());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The id goes on as the string the intent carries; a missing extra passes null.
        mPresenter.getTaskInfoList(getIntent().getStringExtra("taskId"));
    }

    @Override
    public void SuccessData(TaskInfoListBean data) {
        // Content is shown first, so a loading or error state from before does not stay over the
        // data.
        statusView.showContent();
        TaskBean.ListBean info = data.getInfo();
        titleTv.setText(info.getName());
        // Keeps only the text before the first space of each date, so a value with a time part
        // shows its day part alone; the two are joined by "至".
        dateTv.setText(info.getStart_date().split(" ")[0] + "至" + info.getEnd_date().split(" ")[0]);
        progress.setProgress(info.getProgress());
        // The ring and its label both take the whole percent: 40 fills the ring to 40 and reads
        // "40%".
        progress.setText(info.getProgress() + "%");
        contentTv.setText(data.getContent());
        // Clearing first keeps a second load from adding its rows after the old ones.
        itemsLayout.removeAllViews();
        for (TaskInfoListBean.ListBean item : data.getList()) {
            // Inflated with the container as parent but not attached, so the row's layout params
            // apply; addView attaches it below.
            View row = LayoutInflater.from(this).inflate(R.layout.item_task_info, itemsLayout, false);
            ((TextView) row.findViewById(R.id.tv_item_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_item_status)).setText(item.getIs_complete() == 1 ? "已完成" : "未完成");
            // Type 1 is a course; the int id goes out as a string, so 12 becomes "12".
            if (item.getType() == 1) {
                row.setOnClickListener(v -> ARouter.getInstance().build("/course/newinfo")
                        .withString("course_id", item.getCourse_id() + "").navigation());
            } else if (item.getType() == 2) {
                // Type 2, an offline training, opens the training route with the same course id;
                // any other type leaves the row without a listener.
                row.setOnClickListener(v -> ARouter.getInstance().build("/course/train")
                        .withString("course_id", item.getCourse_id() + "").navigation());
            }
            itemsLayout.addView(row);
        }
    }

    @Override
    public void showLoadView() {
        statusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        statusView.showNoNetwork();
    }

    @Override
    public void showErrorData() {
        statusView.showError();
    }

    @Override
    public void showNoData() {
        statusView.showEmpty();
    }
}
