/*
 * Presenter that stores the given view and a new LiveRoomModel in inherited fields. Its
 * getLiveRoomData, which MyLiveRoomActivity calls from processLogic, has an empty body.
 */
package com.baijiayun.module_live.mvp.presenter;

import com.baijiayun.module_live.mvp.contract.LiveRoomContract;
import com.baijiayun.module_live.mvp.model.LiveRoomModel;

public class LiveRoomPresenter extends LiveRoomContract.ILiveRoomPresenter{
    public LiveRoomPresenter(LiveRoomContract.ILiveRoomView mView) {
        this.mView = mView;
        this.mModel = new LiveRoomModel();
    }


    @Override
    public void getLiveRoomData() {
    }
}
