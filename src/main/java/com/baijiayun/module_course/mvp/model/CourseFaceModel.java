package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_course.bean.CourseFaceBean;
import com.baijiayun.module_course.mvp.contract.CourseFaceContract;

import io.reactivex.Observable;

public class CourseFaceModel implements CourseFaceContract.ICourseFaceModule {
    @Override
    public Observable<HttpListResult<CourseFaceBean>> getFaceList() {
        return null;
    }
}
