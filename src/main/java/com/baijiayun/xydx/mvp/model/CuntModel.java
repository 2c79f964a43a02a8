package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.TaskServiceApi;
import com.baijiayun.xydx.bean.CountBean;
import com.baijiayun.xydx.mvp.contract.CuntContranct;

import io.reactivex.Observable;

/** The result sheet of an exam of a task: its totals and each question's mark. */
public class CuntModel implements CuntContranct.CuntModel {

    @Override
    public Observable<HttpResult<CountBean>> getCuntData(String id) {
        return HttpManager.newInstance().getService(TaskServiceApi.class).getCuntData(id);
    }
}
