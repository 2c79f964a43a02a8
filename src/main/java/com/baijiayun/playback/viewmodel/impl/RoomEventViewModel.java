/*
 * Listens to room server broadcasts, cached broadcasts, notices and clear-cache events and relays
 * them through PublishSubjects. Live broadcasts with key share_desktop or play_media become
 * booleans; cached ones special-case only play_media, and every other key passes only if its
 * key-value pair is on the white list loaded at construction. Notices from two sources are merged
 * and relayed as announcements on the io scheduler, and clear-cache events are buffered and
 * relayed through mockClearSubject. onDestroy disposes the four subscriptions and completes every
 * subject.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPSpeakInviteModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPBroadcastWhiteListUtil;
import com.baijiayun.playback.util.LPRxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class RoomEventViewModel extends BaseViewModel {

    private Disposable broadcastDisposable;
    private Disposable broadcastCacheDisposable;
    private Disposable noticeDisposable;
    private Disposable mockClearDisposable;
    private PublishSubject<IAnnouncementModel> announcementSubject;
    private PublishSubject<LPMockClearCacheModel> mockClearSubject;
    private PublishSubject<LPResRoomModel> roomSubject;
    private PublishSubject<Boolean> boolSubject;
    private PublishSubject<LPKVModel> kvSubject;
    private PublishSubject<LPKVModel> whiteListKvSubject;
    private PublishSubject<Void> firstVoidSubject;
    private PublishSubject<Void> secondVoidSubject;
    private PublishSubject<Boolean> shareDesktopSubject;
    private PublishSubject<Boolean> playMediaSubject;
    private PublishSubject<LPSpeakInviteModel> speakInviteSubject;
    private PublishSubject<Void> thirdVoidSubject;
    //广播白名单
    private List<LPKVModel> whiteList;

    public RoomEventViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        // Loaded before initSubscriptions because the handlers read it as soon as a source emits.
        whiteList = LPBroadcastWhiteListUtil.getList();

        initSubscriptions();
    }

    //region ==================================================== Rx 相关初始化

    public void initSubscriptions() {
        announcementSubject = PublishSubject.create();
        mockClearSubject = PublishSubject.create();
        boolSubject = PublishSubject.create();
        kvSubject = PublishSubject.create();
        whiteListKvSubject = PublishSubject.create();
        firstVoidSubject = PublishSubject.create();
        secondVoidSubject = PublishSubject.create();
        shareDesktopSubject = PublishSubject.create();
        playMediaSubject = PublishSubject.create();
        speakInviteSubject = PublishSubject.create();
        thirdVoidSubject = PublishSubject.create();
        roomSubject = PublishSubject.create();

        broadcastDisposable = getContext().getRoomServer().getObservableOfBroadcastReceive()
                .subscribe(this::handleBroadcast, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


        broadcastCacheDisposable = getContext().getRoomServer().getObservableOfBroadcastCache()
                .subscribe(new Consumer<LPJsonModel>() {
                    @Override
                    public void accept(LPJsonModel lpJsonModel) {
                        onCacheReceived(lpJsonModel);
                    }

                    public void onCacheReceived(LPJsonModel model) {
                        String key = model.data.get("key").getAsString();
                        try {
                            // An empty string value means nothing to relay; if value is an object,
                            // getAsString throws and the inner catch lets it be read as an object
                            // below.
                            if ("play_media".equals(key)) {
                                try {
                                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                                        return;
                                    }
                                } catch (Exception ignore) {
                                }
                                // Expects value to hold a boolean playing; a parse failure is
                                // printed by the outer catch and the message is dropped.
                                boolean playMedia = model.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                                playMediaSubject.onNext(playMedia);
                            } else {
                                // Cached pairs go to whiteListKvSubject, separate from live ones
                                // on kvSubject, and only when contains finds an equal LPKVModel on
                                // the white list.
                                LPKVModel kvModel = new LPKVModel(key, model.data.get("value"));
                                if (whiteList.contains(kvModel)) {
                                    whiteListKvSubject.onNext(kvModel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Both notice sources are relayed as announcements; subscribing and observing on io keeps
        // the relay off the emitting thread.
        noticeDisposable = getContext().getRoomServer().getObservableOfNoticeChange()
                .mergeWith(getContext().getRoomServer().getObservableOfNotice())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<LPResRoomNoticeModel>() {
                    @Override
                    public void accept(LPResRoomNoticeModel roomNoticeModel) {
                        onNoticeReceived(roomNoticeModel);
                    }

                    public void onNoticeReceived(LPResRoomNoticeModel roomNoticeModel) {
                        announcementSubject.onNext(roomNoticeModel);
                    }
                });

        // Buffers clear events instead of dropping them when the consumer lags.
        mockClearDisposable = getContext().getRoomServer().getObservableOfMockClearCache()
                .onBackpressureBuffer()
                .subscribe(new Consumer<LPMockClearCacheModel>() {
                    @Override
                    public void accept(LPMockClearCacheModel clearCacheModel) {
                        onMockClearCache(clearCacheModel);
                    }

                    public void onMockClearCache(LPMockClearCacheModel model) {
                        mockClearSubject.onNext(model);
                    }
                });

    }

    /**
     * Reads value.sharing for share_desktop and value.playing for play_media; other keys reach
     * kvSubject only if whitelisted, and parse failures are printed and the broadcast dropped.
     */
    private void handleBroadcast(LPJsonModel model) {
        String key = model.data.get("key").getAsString();
        try {
            if ("share_desktop".equals(key)) {
                boolean shareDesktop = model.data.get("value").getAsJsonObject().get("sharing").getAsBoolean();
                shareDesktopSubject.onNext(shareDesktop);
            } else if ("play_media".equals(key)) {
                boolean playMedia = model.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                playMediaSubject.onNext(playMedia);
            } else {
                LPKVModel kvModel = new LPKVModel(key, model.data.get("value"));
                if (whiteList.contains(kvModel)) {
                    kvSubject.onNext(kvModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        releaseSubscriptions();
    }

    /**
     * Sources are disposed first so no handler emits into a completed subject, then each subject
     * completes so its observers receive onComplete.
     */
    private void releaseSubscriptions() {
        LPRxUtils.dispose(broadcastDisposable);
        LPRxUtils.dispose(broadcastCacheDisposable);
        LPRxUtils.dispose(noticeDisposable);
        LPRxUtils.dispose(mockClearDisposable);

        announcementSubject.onComplete();
        mockClearSubject.onComplete();
        roomSubject.onComplete();
        boolSubject.onComplete();
        kvSubject.onComplete();
        whiteListKvSubject.onComplete();
        firstVoidSubject.onComplete();
        secondVoidSubject.onComplete();
        playMediaSubject.onComplete();
        shareDesktopSubject.onComplete();
        speakInviteSubject.onComplete();
        thirdVoidSubject.onComplete();
    }

    //endregion

    public PublishSubject<LPKVModel> getKvSubject() {
        return kvSubject;
    }

    /**
     * Subjects are returned as they are, not as Observable, so callers can also push values into
     * them.
     */
    public PublishSubject<Boolean> getPlayMediaSubject() {
        return playMediaSubject;
    }

    public PublishSubject<LPMockClearCacheModel> getMockClearSubject() {
        return mockClearSubject;
    }
}
