/*
 * Loads one task's detail (its head, content and item list) for the task detail screen, passing
 * the task id as a string to TaskServiceApi.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.TaskServiceApi;
import com.baijiayun.xydx.bean.TaskInfoListBean;
import com.baijiayun.xydx.mvp.contract.TaskInfoContranct;

import io.reactivex.Observable;

public class TaskInfoModel implements TaskInfoContranct.TaskInfoModel {

    @Override
    public Observable<HttpResult<TaskInfoListBean>> getTaskInfoList(String taskId) {
        // The id goes through unchanged; no state is kept between calls.
        return HttpManager.newInstance().getService(TaskServiceApi.class).getTaskInfoList(taskId);
    }
}
