/*
 * MVP contract for the member center. The presenter's getMemberInfo takes no argument, but the
 * model request needs a user id, so the presenter must obtain that id itself. The view receives
 * only the VipDataBean part of the response, together with the user's login info.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.MemberBean;

import io.reactivex.Observable;

public interface MemberCenterContract {
    interface IMemberCenterView extends BaseView{
        void dataSuccess(MemberBean.VipDataBean vipDataBean, UserLoginBean userInfo);
    }

    abstract class IMemberCenterPresenter extends IBasePresenter<IMemberCenterView, IMemberCenterModel>{
        public abstract void getMemberInfo();

    }

    interface IMemberCenterModel extends BaseModel{
        Observable<HttpResult<MemberBean>> getMemberInfo(String userId);
    }
}
