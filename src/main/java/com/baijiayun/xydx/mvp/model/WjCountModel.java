/*
 * Fetches a questionnaire's totals for the given id from TaskServiceApi and returns them wrapped
 * in an HttpResult; the model keeps no state.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.TaskServiceApi;
import com.baijiayun.xydx.bean.WjBean;
import com.baijiayun.xydx.mvp.contract.WjCountContranct;

import io.reactivex.Observable;

/** The totals of a questionnaire (问卷) of a task. */
public class WjCountModel implements WjCountContranct.WjCountModel {

    @Override
    public Observable<HttpResult<WjBean>> getWjCountData(String id) {
        return HttpManager.newInstance().getService(TaskServiceApi.class).getWjCountData(id);
    }
}
