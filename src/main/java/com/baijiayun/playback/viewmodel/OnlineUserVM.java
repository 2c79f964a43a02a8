package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IUserModel;

import io.reactivex.j;

import java.util.List;

public interface OnlineUserVM {

    j<List<IUserModel>> getObservableOfOnlineUser();

    j<Integer> getPublishSubjectUserCount();

    int getUserCount();

    IUserModel getUser(int pos);

    IUserModel getUserById(String userId);

    void destroy();

}
