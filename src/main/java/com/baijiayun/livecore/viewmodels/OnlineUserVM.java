/*
 * Declares the online-user roster of a live room: indexed and list access to users, lookup by
 * number or id, paged loading, and separate lists for active, inactive and blocked users. Mic
 * invitations, mic removals and blocked-user release are void requests whose results come back
 * through the subscription methods, which also report users leaving, roster and count changes and
 * group items.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public interface OnlineUserVM {

    int getUserCount();

    /**
     * The index is meant to be read with getUserCount; getAllCount is a separate total.
     */
    IUserModel getUser(int index);

    List<IUserModel> getActiveUserList();

    List<IUserModel> getUnActiveUserList();

    List<IUserModel> getBlockedUserList();

    /**
     * 向user发送上麦请求
     * @param user 需要上麦的user
     */
    void requestAddActiveUser(IUserModel user);

    /**
     * 向user发送下麦请求
     * @param user 需要下麦的user
     */
    void requestRemoveActiveUser(IUserModel user);

    /**
     * 判断user是否已上麦
     * @param user 需要判断的user
     */
    boolean isActiveUser(IUserModel user);

    /**
     * 释放禁言用户
     */
    void freeBlockedUser(String userNumber);
    void freeAllBlockedUser();

    /**
     * 通过number获取user
     */
    IUserModel getUserByNumber(String number);

    IUserModel getUserById(String userId);

    void loadMoreUser();

    /**
     * The no-argument loadMoreUser leaves the page size to the implementation; this form lets the
     * caller choose it.
     */
    void loadMoreUser(int count);

    List<IUserModel> getPrivateUser();

    Observable<IUserModel> getObservableOfUserOut();

    int getAllCount();

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    Observable<List<IUserModel>> getObservableOfBlockedUserList();

    /**
     * 监听发送到的上麦请求
     */
    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd();

    /**
     * 监听发送到的下麦请求
     */
    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny();

    Set<LPUserModel> getStudentList();

    Observable<Integer> getObservableOfOnLineUserCount();

    Observable<List<LPGroupItem>> getObservableOfOnGroupItem();

    boolean enableGroupUserPublic();

    void destroy();

    void requestGroupInfoReq();
}
