/*
 * Defines the live-room MVP types: a model and an abstract presenter that each expose
 * getLiveRoomData, and a view that receives showSuccessData, with the presenter typed over that
 * view and model.
 */
package com.baijiayun.module_live.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

public interface LiveRoomContract {
    interface ILiveRoomModel extends BaseModel {
        void getLiveRoomData();
    }

    interface ILiveRoomView extends BaseView {
        void showSuccessData();
    }

    abstract class ILiveRoomPresenter extends IBasePresenter<ILiveRoomView, ILiveRoomModel> {
        public abstract void getLiveRoomData();
    }
}
