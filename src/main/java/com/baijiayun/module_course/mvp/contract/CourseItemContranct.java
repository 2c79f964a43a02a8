/*
 * Contract for a course item list. The model requests data by id and an int and returns a wrapped
 * CourseItemList. The view receives a plain list of CourseItemListBean plus a flag saying whether
 * more data can load, so the presenter unwraps the response between them.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CourseItemList;
import com.baijiayun.module_course.bean.CourseItemListBean;

import io.reactivex.Observable;

import java.util.List;

public interface CourseItemContranct {
    public interface CourseItemModel extends BaseModel {

        Observable<HttpResult<CourseItemList>> getItemData(String id, int type);

       }


       abstract class CourseItemPresenter extends IBasePresenter<CourseItemView, CourseItemModel> {
           /**
            * The int here is named page while the model's parameter is named type. The
            * implementation decides how one becomes the other.
            */
           public abstract void getItemData( String id,int page);

       }


    interface CourseItemView extends MultiStateView {
        void SuccessData(List<CourseItemListBean> itemListBeans);

        void isLoadData(boolean canLoad);
    }


}
