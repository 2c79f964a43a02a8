/*
 * Contract for the online user list: streams of the list and of the user count, lookup by position
 * or by id, and teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IUserModel;

import io.reactivex.Observable;

import java.util.List;

public interface OnlineUserVM {

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    Observable<Integer> getPublishSubjectUserCount();

    int getUserCount();

    IUserModel getUser(int pos);

    IUserModel getUserById(String userId);

    void destroy();

}
