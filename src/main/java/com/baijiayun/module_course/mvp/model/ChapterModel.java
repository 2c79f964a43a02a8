/*
 * Model for the chapter screen that asks the course service for a play token for one video and
 * type, handing the request back as an RxJava Observable for the presenter to subscribe to.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.mvp.contract.ChapterContract;

import io.reactivex.Observable;

public class ChapterModel implements ChapterContract.IChapterModel {
    @Override
    public Observable<HttpResult<BjyToken>> getBjyToken(String videoId, String type) {
        return HttpManager.newInstance().getService(CourseService.class).getPlayToken(videoId, type);
    }
}
