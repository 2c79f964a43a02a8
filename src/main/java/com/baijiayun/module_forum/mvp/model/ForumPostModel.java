package com.baijiayun.module_forum.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.api.ForumService;
import com.baijiayun.module_forum.mvp.contract.ForumPostContract;

import io.reactivex.Observable;

public class ForumPostModel implements ForumPostContract.IForumPostModel {
    @Override
    public Observable<HttpResult> post(int forum_id, int is_top, String module, String content, String images, String videoUrl, String imageUrl) {
        return HttpManager.newInstance().getService(ForumService.class).post(forum_id,is_top,module,content,images,videoUrl,imageUrl);
    }
}
