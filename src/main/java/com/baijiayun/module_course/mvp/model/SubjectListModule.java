package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_course.bean.SubjectItemBean;
import com.baijiayun.module_course.mvp.contract.SubjectListContract;

import io.reactivex.j;

public class SubjectListModule implements SubjectListContract.ISubjectListModule {
    @Override
    public j<HttpListResult<SubjectItemBean>> getSubjectInfo(String subject_id) {
        return null;
    }
}
