/*
 * Model for the course list screen. The classify call fetches classification data for a company.
 * The list call pages through courses filtered by company, keyword, classification, order and
 * screen. Both forward to CourseService and return its Observable unchanged, while the options,
 * teacher list and map-based item calls return null.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseClassifyBean;
import com.baijiayun.module_course.bean.CourseOptBean;
import com.baijiayun.module_course.bean.TeacherBean;
import com.baijiayun.module_course.mvp.contract.CourseContract;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseModel implements CourseContract.CourseItemModel {

    @Override
    public Observable<HttpResult<CourseClassifyBean>> getCourseClassify(int companyId) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getCourseClassify(companyId);
    }

    /**
     * All six arguments go to getCourseList in the order they arrive. For example,
     * getCourseData(3, "java", 7, 1, 0, 2) requests page 2 with companyId 3, keyword "java",
     * classifyId 7, order 1 and screen 0.
     */
    @Override
    public Observable<HttpListResult<CourseBean>> getCourseData(int companyId, String keywords, int classifyId, int order, int screen, int page) {

        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getCourseList(companyId, keywords, classifyId, order, screen, page);
    }

    @Override
    public Observable<HttpResult<CourseOptBean>> getCourseOpt() {
        return null;
    }

    @Override
    public Observable<HttpResult<List<TeacherBean>>> getTeacherList() {
        return null;
    }

    @Override
    public Observable<HttpListResult<CourseBean>> getItemData(Map<String, String> data) {
        return null;
    }
}
