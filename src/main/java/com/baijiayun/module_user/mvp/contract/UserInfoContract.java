/*
 * MVP contract for the profile screen. updateUserInfo sends a map of fields and returns an untyped
 * HttpResult. getAuditing returns an AuditingBean directly rather than wrapped in HttpResult, and
 * the presenter uploads a head image from a File. The view receives the updated UserLoginBean and
 * the auditing state.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.AuditingBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public interface UserInfoContract {

    public interface UserInfoView extends BaseView{
        void updateUserInfo(UserLoginBean userLoginBean);

        void setAuditing(AuditingBean auditing);
    }

    public  interface UserInfoModel extends BaseModel{

        Observable<HttpResult> updateUserInfo(Map<String, String> map);


        Observable<AuditingBean> getAuditing();
    }

    public abstract class UserInfoPresenter extends IBasePresenter<UserInfoView,UserInfoModel>{
        public abstract void uploadHeadImg(File fileContent);

        public abstract void getAuditing();
    }
}
