/*
 * Declares Retrofit GET calls for a task's info list and two count summaries. Each id fills the
 * {id} in TaskHttpConfig's id={id} segment, so "5" gives api/app/task/examCount/id=5. Each call
 * runs only when its Observable is subscribed.
 */
package com.baijiayun.xydx.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.bean.CountBean;
import com.baijiayun.xydx.bean.TaskInfoListBean;
import com.baijiayun.xydx.bean.WjBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

import static com.baijiayun.xydx.api.TaskHttpConfig.COUNT_URL;
import static com.baijiayun.xydx.api.TaskHttpConfig.TASKINFO_URL;
import static com.baijiayun.xydx.api.TaskHttpConfig.WJ_COUNT_URL;

public interface TaskServiceApi {
    //获取任务中心列表
    @GET(value = TASKINFO_URL)
    Observable<HttpResult<TaskInfoListBean>>getTaskInfoList(@Path("id") String taskid);

    @GET(value = COUNT_URL)
    Observable<HttpResult<CountBean>> getCuntData(@Path("id") String id);

    @GET(value = WJ_COUNT_URL)
    Observable<HttpResult<WjBean>> getWjCountData(@Path("id") String id);
}
