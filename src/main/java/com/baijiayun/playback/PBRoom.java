/*
 * Declares the playback room contract that a player screen drives. A caller registers a room
 * listener, enters the room with a launch listener and can later quit. The room hands out shared
 * chat, document and online-user view models, and creates PPT and shape view models bound to a
 * caller-supplied fragment or receiver callback. It also exposes picture hosts, the record type,
 * offline-package state, a bound video player, and Observable streams for user count, media play, video
 * status, announcements and key-value broadcasts.
 */
package com.baijiayun.playback;

import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface PBRoom {
    /**
     * 设置录播房间的状态回调
     */
    void setOnLiveRoomListener(OnLiveRoomListener roomListener);

    /**
     * 进入教室
     */
    void enterRoom(LPLaunchListener launchListener);

    void quitRoom();

    /**
     * Alternative picture hosts, kept apart from the single host returned by getDefaultPicHost.
     */
    List<String> getBackupPicHosts();

    String getDefaultPicHost();

    /**
     * @return 是否存在使用这个课节的本地离线包
     */
    boolean isPlayBackOffline();

    int getRecordType();

    ChatVM getChatVM();

    DocListVM getDocListVM();



    OnlineUserVM getOnlineUserVM();

    /**
     * 获取教室中，老师的 user Model
     */
    IUserModel getTeacherUser();

    IUserModel getCurrentUser();



    /**
     * 产生一个PPTVM的实例
     */
    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface pptFragmentInterface);

    /*** 产生一个ShapeVM*/
    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener);


    /**
     * 获取音频URL
     */
    String getAudioUrl();

    void bindPlayer(IBJYVideoPlayer player);

    IBJYVideoPlayer getPlayer();

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<Boolean> getObservableOfPlayMedia();

    Observable<Boolean> getObservableOfVideoStatus();

    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    /**
     * 请求公告，结果从 getObservableOfAnnouncementChange 给出
     */
    void requestAnnouncement();

    Observable<LPKVModel> getObservableOfBroadcast();


    /**
     * 录播回放时拒绝聊天信息的方法
     */
    void setMessageModeTAOnly(boolean teacherOnly);

    /**
     * Returns a String-to-String map, the same shape as PBRoomData.pptFiles.
     */
    HashMap<String, String> tryLocalPPTFile();

    String getPackageSignalFile();
}
