/*
 * Serves room data to playback from an SAEngine and not from a live socket. Each getter builds its
 * stream lazily on the first call and caches it in a field, so later calls return the same
 * instance. Each stream is built from an emitter given this server, a model class and a key
 * string. That key is also what onMessage and dispatchSignals look up in the subscription map. The
 * request methods only forward to the engine.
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
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.LPFlowable;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPWSResponseEmitter;
import com.baijiayun.playback.util.LPWSResponseEmitterFlowable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class RoomServerImpl extends SAEngineServer implements ChatServer, RoomServer {

    /**
     * The caches start null and are set once by their getter. Nothing here resets them.
     */
    private Observable<LPPresenterChangeModel> presenterChange;
    private Observable<LPResRoomNoticeModel> noticeChange;
    private Observable<LPResRoomNoticeModel> notice;
    private Observable<LPMediaModel> mediaPublish;
    private Observable<LPMediaModel> mediaRepublish;
    private Flowable<LPMockClearCacheModel> mockClearCache;
    private Flowable<LPMockClearCacheModel> mockClearMessageOnly;
    private Flowable<List<LPResRoomDocListModel>> docList;
    private Flowable<List<LPResRoomShapeListModel>> shapeList;
    private Flowable<List<LPResRoomUserListModel>> userList;
    private Flowable<List<LPMessageModel>> messageList;
    private Flowable<LPJsonModel> broadcastCache;
    private Flowable<LPJsonModel> broadcastReceive;

    public RoomServerImpl(SAEngine engine) {
        // The super constructor makes this object the engine's signal listener, so engine output
        // reaches the subscription map.
        super(engine);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMedia() {
        if (mediaPublish == null) {
            // The media, media-republish and presenter-change Observables are returned as created.
            // The notice Observables and all Flowables are instead passed through a call with
            // AndroidSchedulers.mainThread() before caching.
            mediaPublish = LPObservable.create(new LPWSResponseEmitter<>(this,
                    LPMediaModel.class, "media_publish"));
        }
        return mediaPublish;
    }

    @Override
    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        if (presenterChange == null) {
            presenterChange = LPObservable.create(new LPWSResponseEmitter<>(this, LPPresenterChangeModel.class,
                    "presenter_change"));
        }
        return presenterChange;
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        if (mediaRepublish == null) {
            mediaRepublish = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class,
                    "media_republish"));
        }
        return mediaRepublish;
    }

    @Override
    public void requestUserMore(final int from) {
        getEngine().requestUsers();
    }

    @Override
    public void requestNotice() {
        // The notice request goes to the engine's requestAnnouncement. Answers arrive under
        // whatever key the engine reports.
        getEngine().requestAnnouncement();
    }

    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        if (mockClearCache == null) {
            // This stream and mock_clear_message_only parse into the same LPMockClearCacheModel.
            // Only the key string tells the two events apart.
            mockClearCache = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMockClearCacheModel.class,
                    "mock_clear_cache"));
        }
        return mockClearCache;
    }

    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearMessageOnly() {
        if (mockClearMessageOnly == null) {
            mockClearMessageOnly = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMockClearCacheModel.class,
                    "mock_clear_message_only"));
        }
        return mockClearMessageOnly;
    }

    @Override
    public void requestShapeAll(final String docId, final int pageInfo) {
        // The page value is passed to requestPageShapes unchanged, with no range check here.
        getEngine().requestPageShapes(docId, pageInfo);
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastCache() {
        if (broadcastCache == null) {
            // The field keeps the result of the chained call with the main-thread scheduler, not
            // the bare Flowable. Every caller therefore shares that chained stream.
            broadcastCache = LPFlowable.create(new LPWSResponseEmitterFlowable<LPJsonModel>(this, LPJsonModel.class,
                    "broadcast_cache_res"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return broadcastCache;
    }

    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastReceive() {
        if (broadcastReceive == null) {
            broadcastReceive = LPFlowable.create(new LPWSResponseEmitterFlowable<LPJsonModel>(this, LPJsonModel.class,
                    "broadcast_receive"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return broadcastReceive;
    }

    @Override
    public Flowable<List<LPResRoomDocListModel>> getObservableOfDocList() {
        if (docList == null) {
            // The emitter is given the element class LPResRoomDocListModel, while the stream is
            // typed as a List. This matches dispatchSignals, which parses each signal into that
            // class and delivers the list.
            docList = LPFlowable.create(new LPWSResponseEmitterFlowable<List<LPResRoomDocListModel>>(this, LPResRoomDocListModel.class,
                    "doc_list"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return docList;
    }

    @Override
    public Flowable<List<LPResRoomShapeListModel>> getObservableOfShapeList() {
        if (shapeList == null) {
            shapeList = LPFlowable.create(new LPWSResponseEmitterFlowable<List<LPResRoomShapeListModel>>(this, LPResRoomShapeListModel.class,
                    "shape_list"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return shapeList;
    }

    @Override
    public Flowable<List<LPResRoomUserListModel>> getObservableOfUserList() {
        if (userList == null) {
            userList = LPFlowable.create(new LPWSResponseEmitterFlowable<List<LPResRoomUserListModel>>(this, LPResRoomUserListModel.class,
                    "user_list"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return userList;
    }

    @Override
    public Flowable<List<LPMessageModel>> getObservableOfMessageList() {
        if (messageList == null) {
            messageList = LPFlowable.create(new LPWSResponseEmitterFlowable<List<LPMessageModel>>(this, LPMessageModel.class,
                    "message_list"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return messageList;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (noticeChange == null) {
            // The notice_change and notice_res keys share one model class but are cached in
            // separate fields. A change event and a requested notice therefore come out on
            // different streams.
            noticeChange = LPObservable.create(new LPWSResponseEmitter<LPResRoomNoticeModel>(this, LPResRoomNoticeModel.class,
                    "notice_change"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return noticeChange;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (notice == null) {
            notice = LPObservable.create(new LPWSResponseEmitter<LPResRoomNoticeModel>(this, LPResRoomNoticeModel.class,
                    "notice_res"))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return notice;
    }
}
