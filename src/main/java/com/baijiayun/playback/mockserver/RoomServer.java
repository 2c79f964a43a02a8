/*
 * Sets out the room-side data a playback session consumes. Single-model events such as media
 * publish, presenter change and notices come as Observables. Batched data such as document, shape,
 * user and message lists, broadcasts and cache-clear events comes as Flowables. Three request
 * methods ask for users, notices and the shapes of one document page.
 */
package com.baijiayun.playback.mockserver;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface RoomServer {

    Observable<LPMediaModel> getObservableOfMedia();

    Observable<LPMediaModel> getObservableOfMediaRepublish();

    Observable<LPPresenterChangeModel> getObservableOfPresenterChange();

    void requestUserMore(int index);

    void requestNotice();

    Flowable<LPJsonModel> getObservableOfBroadcastCache();

    Flowable<LPJsonModel> getObservableOfBroadcastReceive();

    /**
     * Each emission of the list-typed streams carries a whole List of models, not one model at a
     * time.
     */
    Flowable<List<LPResRoomDocListModel>> getObservableOfDocList();

    Flowable<List<LPResRoomShapeListModel>> getObservableOfShapeList();

    Flowable<List<LPResRoomUserListModel>> getObservableOfUserList();

    Flowable<List<LPMessageModel>> getObservableOfMessageList();

    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPResRoomNoticeModel> getObservableOfNotice();

    Flowable<LPMockClearCacheModel> getObservableOfMockClearCache();

    Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly();

    /**
     * Both a document id and a page number are needed to ask for the shapes of one page.
     */
    void requestShapeAll(String docId, int page);
}
