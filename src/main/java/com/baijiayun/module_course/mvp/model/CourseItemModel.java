/*
 * Model side of the course item contract. Its one method is declared to load a page of items for a
 * subject id, but it returns null and makes no request.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.bean.CourseItemList;
import com.baijiayun.module_course.mvp.contract.CourseItemContranct;

import io.reactivex.Observable;

public class CourseItemModel implements CourseItemContranct.CourseItemModel{

    @Override
    public Observable<HttpResult<CourseItemList>> getItemData(String subjectId, int page) {
        return null;
    }

}
