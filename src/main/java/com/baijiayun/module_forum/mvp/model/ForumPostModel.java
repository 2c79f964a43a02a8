/*
 * Implements the posting model by forwarding all seven post fields, in the same order, to
 * ForumService.post and returning that request's Observable.
 */
package com.baijiayun.module_forum.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_forum.api.ForumService;
import com.baijiayun.module_forum.mvp.contract.ForumPostContract;

import io.reactivex.Observable;

public class ForumPostModel implements ForumPostContract.IForumPostModel {
    @Override
    public Observable<HttpResult> post(int type, int isAnonymity, String title, String videoPath, String imagePath, String content, String videoImage) {
        return HttpManager.newInstance().getService(ForumService.class).post(type,isAnonymity,title,videoPath,imagePath,content,videoImage);
    }
}
