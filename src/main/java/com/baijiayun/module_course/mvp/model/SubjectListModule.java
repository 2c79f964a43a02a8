/*
 * Model side of the subject list contract. Its one method is declared to load subject items by
 * subject id, but it returns null and sends no request.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_course.bean.SubjectItemBean;
import com.baijiayun.module_course.mvp.contract.SubjectListContract;

import io.reactivex.Observable;

public class SubjectListModule implements SubjectListContract.ISubjectListModule {
    @Override
    public Observable<HttpListResult<SubjectItemBean>> getSubjectInfo(String subject_id) {
        return null;
    }
}
