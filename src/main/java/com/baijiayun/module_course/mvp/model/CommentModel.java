/*
 * Model for course comments: one call reads a page of comments for a course and the other posts a
 * new comment. Both forward their arguments to the course service and return its Observable
 * unchanged.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.mvp.contract.CommentContract;

import io.reactivex.Observable;

public class CommentModel implements CommentContract.ICommentModel {

    @Override
    public Observable<HttpListResult<CommentsBean>> getComments(String course_id, int page) {

        return HttpManager.newInstance().getService(CourseService.class).getComments(course_id, page);
    }

    /**
     * Posts through postOrderComment with courseId, content and grade in that order; the reply is
     * only the untyped HttpResult envelope.
     */
    @Override
    public Observable<HttpResult> postComment(String courseId, String content, String grade) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .postOrderComment(courseId, content, grade);
    }
}
