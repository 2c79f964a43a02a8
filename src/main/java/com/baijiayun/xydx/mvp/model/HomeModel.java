/*
 * Loads the home tab's data from MainApiService: the index for a chosen company, the course behind
 * an id, and the list of companies to choose from.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.mvp.contract.HomeContact;

import io.reactivex.Observable;

import java.util.List;

public class HomeModel implements HomeContact.IHomeModel {

    @Override
    public Observable<HttpResult<NewHomeIndexBean>> getHomePageData(int companyId) {
        // The index endpoint takes the company id as a string, so the int is converted here; for
        // example, 7 becomes "7".
        return HttpManager.newInstance().getService(MainApiService.class).getIndexData(String.valueOf(companyId));
    }

    @Override
    public Observable<HttpResult<AttendCourseBeaan>> getCourseId(int courseId) {
        return HttpManager.newInstance().getService(MainApiService.class).getCourseId(courseId);
    }

    @Override
    public Observable<HttpResult<List<IndexCompanyBean>>> getCompanyData() {
        // The companies come as a plain list inside the HttpResult, not in a wrapper bean.
        return HttpManager.newInstance().getService(MainApiService.class).getCompanyData();
    }
}
