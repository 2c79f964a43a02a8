/*
 * Adapts course search to the shared search template by mapping its page, keyword and type onto
 * the course list endpoint.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_common.template.search.SearchContract;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.CourseBean;

import io.reactivex.Observable;

public class CourseSearchModel implements SearchContract.SearchModel<CourseBean>{
    /**
     * type fills getCourseList's first argument, and classify, order and screen are fixed at 0.
     * For example, getList(2, "java", 5) becomes getCourseList(5, "java", 0, 0, 0, 2).
     */
    @Override
    public Observable<HttpListResult<CourseBean>> getList(int page, String keyword,int type) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getCourseList(type, keyword, 0, 0, 0, page);
    }
}
