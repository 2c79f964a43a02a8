/*
 * Model side of the course-detail contract. Its one method is declared to give a page of comments
 * for a course, but it returns null and sends no request.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.mvp.contract.CourseDetailContract;

import io.reactivex.Observable;

public class CourseDetailModel implements CourseDetailContract.ICourseDetailModel {
    @Override
    public Observable<HttpListResult<CommentsBean>> getComments(String course_id, int page) {
        return null;
    }
}
