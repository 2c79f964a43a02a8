/*
 * Implements the search model contract. Each of its three methods returns null instead of an
 * Observable, so no request is built for the list, like or collection calls.
 */
package com.baijiayun.module_forum.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.bean.ForumBean;
import com.baijiayun.module_forum.mvp.contract.ForumSearchContract;

import io.reactivex.Observable;

public class ForumSearchModel implements ForumSearchContract.IForumSearchModel {

    @Override
    public Observable<HttpListResult<ForumBean>> getForumListData() {
        return null;
    }

    @Override
    public Observable<HttpResult> like(String id) {
        return null;
    }

    @Override
    public Observable<HttpResult> collection(String id) {
        return null;
    }
}
