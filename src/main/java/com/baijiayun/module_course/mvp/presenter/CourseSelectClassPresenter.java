/*
 * Fetches the class-selection data in a single request and passes its list to the view. A failed
 * request and a response with null data both show the error view.
 */
package com.baijiayun.module_course.mvp.presenter;

import android.util.Log;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.module_course.bean.CourseSelectClassBean;
import com.baijiayun.module_course.mvp.contract.CourseSelectClassContranct;
import com.baijiayun.module_course.mvp.model.CourseSelectClassModel;

import io.reactivex.disposables.Disposable;

public class CourseSelectClassPresenter extends CourseSelectClassContranct.CourseSelectClassPresenter{
    public CourseSelectClassPresenter(CourseSelectClassContranct.CourseSelectClassView view) {
        mView=view;
        mModel=new CourseSelectClassModel();
    }



    @Override
    public void getCourseSelectClassData() {
        // The request takes no parameters, and onSubscribe below does not register the disposable.
        HttpManager.newInstance().commonRequest(mModel.getCourseSelectClassData(), new BaseObserver<HttpResult<CourseSelectClassBean>>(){

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<CourseSelectClassBean> courseSelectClassBeanHttpResult) {
                handleSelectClassData(courseSelectClassBeanHttpResult);
            }
            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }
            private void handleSelectClassData(HttpResult<CourseSelectClassBean> data) {
                // Only getData() is checked for null. The list inside it is read directly, both to
                // log its size at error level and to pass it to SuccessData.
                if(data.getData()==null){
                    mView.showErrorData();
                }else{
                    Log.e("获取到的数据",data.getData().getList().size()+"----");
                    mView.SuccessData(data.getData().getList());
                }
            }
        });
    }
}
