/*
 * MVP contract for the member list page; its view, presenter and model declare nothing beyond
 * their base types.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

public interface MemberListContract {

    interface IMemberListView extends BaseView{

    }

    abstract class IMemberListPresenter extends IBasePresenter<IMemberListView, IMemberListModel>{

    }

    interface IMemberListModel extends BaseModel{

    }
}
