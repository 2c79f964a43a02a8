/*
 * Implements the feed model over ForumService. Listing, keyword search, like, collection and
 * delete each build one service request and return its Observable.
 */
package com.baijiayun.module_forum.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.api.ForumService;
import com.baijiayun.module_forum.bean.LifeCircle;
import com.baijiayun.module_forum.mvp.contract.ForumContract;

import io.reactivex.Observable;

public class ForumModel implements ForumContract.IForumModel {
    @Override
    public Observable<HttpResult<LifeCircle>> getForumListData(int page) {
        // Makes the same getList call as the keyword overload, with the keyword passed as null.
        // Both overloads fix the page size at 10.
        return HttpManager.newInstance().getService(ForumService.class).getList(null,page,10);
    }

    @Override
    public Observable<HttpResult<LifeCircle>> getForumListData(String keyword,int page) {
        return HttpManager.newInstance().getService(ForumService.class).getList(keyword,page,10);
    }

    @Override
    public Observable<HttpResult> like(String id) {
        return HttpManager.newInstance().getService(ForumService.class).like(id);
    }

    @Override
    public Observable<HttpResult> collection(String id) {
        return HttpManager.newInstance().getService(ForumService.class).collection(id);
    }

    @Override
    public Observable<HttpResult> delete(String id) {
        return HttpManager.newInstance().getService(ForumService.class).deleteItem(id);
    }
}
