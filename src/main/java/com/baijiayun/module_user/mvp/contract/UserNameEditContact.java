/*
 * MVP contract for nickname editing that has no model interface of its own and instead uses the
 * concrete UserInfoModel class. The presenter sends the nickname through that model, and the
 * view's finishEdit takes a String.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.mvp.model.UserInfoModel;

public interface UserNameEditContact {

    interface IUserNameEditView extends BaseView{
        void finishEdit(String data);

    }

    abstract class IUserNameEditPresenter extends IBasePresenter<IUserNameEditView, UserInfoModel>{
        public abstract void updateUserInfo(String nickName);

    }

}
