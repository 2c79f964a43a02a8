/*
 * Fetches the user's learning cards. getLearningCardInfo returns the HttpApiService Observable
 * directly, with the payload typed as a list of LearningCardBean, and no request is made until a
 * caller subscribes.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.LearningCardBean;
import com.baijiayun.module_user.mvp.contract.LearningCardContract;

import io.reactivex.Observable;

import java.util.List;

public class LearningCardModel implements LearningCardContract.ILearningCardModel {
    @Override
    public Observable<HttpResult<List<LearningCardBean>>> getLearningCardInfo() {
        return HttpManager.newInstance().getService(HttpApiService.class).getLearningCardInfo();
    }
}
