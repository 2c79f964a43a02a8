/*
 * Connects the room server's media signalling to the local audio/video manager, and reports
 * playback health to the Hubble manager. start() builds five PublishSubjects and wires room-server
 * media, media-ext and republish streams through filter and relay methods into them, so other
 * users' media reaches publishSubject or republishSubject while the current user's own media goes
 * to selfMediaSubject. An LPAVListener turns player callbacks into room errors, Hubble events and
 * volume levels, and collects lag details into shared sets. Those sets are drained by
 * sendBlockReport, while sendHeartbeat reports up and down links. stop() disposes every
 * subscription and completes the subjects, and it also clears avManager.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.hubble.LPHubbleManager;
import com.baijiayun.livecore.models.LPHeartBeatModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.network.RoomServerConnection;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.exception.NotInitializedException;
import com.baijiayun.livecore.wrapper.impl.LPRecorderImpl;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LPMediaViewModel extends LPBaseViewModel {
    /**
     * One Disposable is held for each subscription made in start(), so that stop() can release
     * each of them.
     */
    private io.reactivex.disposables.Disposable recorderLinkTypeSubscription;
    private io.reactivex.disposables.Disposable mediaSubscription;
    private io.reactivex.disposables.Disposable mediaExtSubscription;
    private io.reactivex.disposables.Disposable mediaRepublishSubscription;
    private io.reactivex.disposables.Disposable mediaRepublishExtSubscription;
    private io.reactivex.disposables.Disposable heartbeatSubscription;
    private io.reactivex.disposables.Disposable uploadHeartbeatSubscription;
    private io.reactivex.disposables.Disposable linkTypeChangeSubscription;
    private io.reactivex.disposables.Disposable activeUserAddSubscription;
    private io.reactivex.disposables.Disposable activeUserRemoveSubscription;
    private io.reactivex.disposables.Disposable quickMuteSubscription;
    private io.reactivex.disposables.Disposable speakApplyResSubscription;

    /**
     * publishSubject receives both plain and ext media from other users, while republishSubject
     * receives republished media; mediaSubject and mediaExtSubject get a model before the WebRTC
     * check runs.
     */
    private PublishSubject<LPMediaModel> publishSubject;
    private PublishSubject<LPMediaModel> mediaSubject;
    private PublishSubject<LPMediaModel> mediaExtSubject;
    private PublishSubject<LPMediaModel> republishSubject;
    private PublishSubject<LPMediaModel> selfMediaSubject;
    /**
     * Starts at NONE and is only changed by onAVSpeechLevelReport.
     */
    private LPKVOSubject<LPConstants.VolumeLevel> volumeLevelSubject;
    private LPAVManager avManager;
    /**
     * Set true when the room server reports the current user as an active user or grants their
     * speak request, and set false when the user is removed; buildCurrentMediaModel copies it into
     * outgoing media models.
     */
    private boolean keepAlive;

    /**
     * start() runs from the constructor, so the subjects exist before any getter is called; the
     * lag sets declared further down are field initializers and are already built by the time
     * start() runs.
     */
    public LPMediaViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
        volumeLevelSubject = new LPKVOSubject<>(LPConstants.VolumeLevel.NONE);
        start();
    }

    /**
     * The volume level comes from the player's speech-level reports, mapped in
     * onAVSpeechLevelReport.
     */
    public Flowable<LPConstants.VolumeLevel> getVolumeLevelObservable() {
        return volumeLevelSubject
                .newObservableOfParameterChanged();
    }

    public PublishSubject<LPMediaModel> getPublishSubject() {
        return publishSubject;
    }

    public PublishSubject<LPMediaModel> getMediaSubject() {
        return mediaSubject;
    }

    public PublishSubject<LPMediaModel> getRepublishSubject() {
        return republishSubject;
    }

    public PublishSubject<LPMediaModel> getMediaExtSubject() {
        return mediaExtSubject;
    }

    public PublishSubject<LPMediaModel> getSelfMediaSubject() {
        return selfMediaSubject;
    }

    /**
     * Other users' media for the stream player, as the room publishes it. The RTC player takes it
     * before the WebRTC check and hands on what it can play through getMediaPublishSubject.
     */
    public Observable<LPMediaModel> getObservableOfMediaModel() {
        return getLPSDKContext().getAVManager().isUseWebRTC() ? mediaSubject : publishSubject;
    }

    /** Other users' republished media for the stream player. */
    public Observable<LPMediaModel> getMediaModelSource() {
        return republishSubject;
    }

    public Observable<LPMediaModel> getObservableOfMediaReplay() {
        return republishSubject;
    }

    /** A player that cannot play a model yet hands it back to the stream player's path here. */
    public PublishSubject<LPMediaModel> getMediaPublishSubject() {
        return publishSubject;
    }

    /** Other users' media, before the WebRTC check (the RTC player's stream). */
    public Observable<LPMediaModel> getObservableOfMediaAdded() {
        return mediaSubject;
    }

    /** Other users' extra media (a second camera or a shared screen). */
    public Observable<LPMediaModel> getObservableOfMediaChanged() {
        return mediaExtSubject;
    }

    /** Every user's media state, the current user's included. */
    public Observable<LPMediaModel> getObservableOfMediaChange() {
        return mediaSubject.mergeWith(selfMediaSubject);
    }

    /** The current user's own media, which ends or starts mixed streaming. */
    public Observable<LPMediaModel> getObservableOfMixStreamMedia() {
        return selfMediaSubject;
    }

    /** The recorder's tracks or their mute state changed: the room hears the new state. */
    public void onMediaStatusChanged(boolean statusChanged) {
        requestPublish(true);
    }

    public void sendMediaState(boolean force) {
        requestPublish(true);
    }

    /**
     * Each call creates new subjects, so callers must fetch them through the getters after start()
     * rather than keep an older reference. Subscriptions are stored in fields that stop()
     * disposes.
     */
    public void start() {
        publishSubject = PublishSubject.create();
        mediaSubject = PublishSubject.create();
        republishSubject = PublishSubject.create();
        mediaExtSubject = PublishSubject.create();
        selfMediaSubject = PublishSubject.create();

        avManager = getLPSDKContext().getAVManager();
        // The recorder link-type stream is only wired when a recorder already exists; if it does
        // not, a change of link type never triggers a republish.
        if (avManager.getRecorder() != null) {
            recorderLinkTypeSubscription = avManager.getRecorder()
                    .getObservableOfLinkType()
                    .subscribe(this::onRecorderLinkTypeChanged);
        }
        // One predicate instance is shared by all four media chains. It reads the AV manager on
        // each call, so a switch to WebRTC takes effect for later models.
        Predicate<LPMediaModel> notUsingWebRtcFilter = this::isNotUsingWebRTC;
        // For ordinary media, filterOthersMedia, onMediaReady, the WebRTC predicate and
        // onMediaPublish appear in that order. This means the current user's model is diverted to
        // selfMediaSubject first, and mediaSubject sees other users' models even in WebRTC mode.
        mediaSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfMedia()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::filterOthersMedia)
                .doOnNext(this::onMediaReady)
                .filter(notUsingWebRtcFilter)
                .subscribe(this::onMediaPublish);

        // The ext chain has no self-media filter, so the current user's ext media also reaches
        // mediaExtSubject and publishSubject.
        mediaExtSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfMediaExt()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onMediaExtReady)
                .filter(notUsingWebRtcFilter)
                .subscribe(this::onMediaExtPublish);

        // Republished media skips the current user through isNotSelfMedia and is checked against
        // WebRTC before it reaches mediaSubject, unlike the ordinary media chain.
        mediaRepublishSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfMediaRepublish()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isNotSelfMedia)
                .filter(notUsingWebRtcFilter)
                .doOnNext(this::onRepublishMediaReady)
                .subscribe(this::onRepublishMediaPublish);

        // This is the same shape as the republish chain but without the self filter; republished
        // ext media ends up on mediaExtSubject and then republishSubject.
        mediaRepublishExtSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfMediaRepublishExt()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(notUsingWebRtcFilter)
                .doOnNext(this::onRepublishExtReady)
                .subscribe(this::onRepublishExtPublish);

        // sendHeartbeat ignores the Long it receives and does its own checks on class state and
        // connection.
        heartbeatSubscription = Observable.interval(10L, 30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendHeartbeat);

        // sendBlockReport empties the lag sets on each run, so each report covers only lags
        // recorded since the previous one.
        uploadHeartbeatSubscription = Observable.interval(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendBlockReport);

        // onLinkTypeChanged does nothing, so this subscription only keeps the room-server stream
        // observed.
        linkTypeChangeSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfLinkTypeChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LPMediaViewModel::onLinkTypeChanged);

        // The listener is installed on the AV manager's player side, and most of its error paths
        // post to the main looper before reaching the room error listener.
        avManager.setLPPlayerListener(new LPAVListener() {
            @Override
            public void onPlayLag(String streamId, final int lagType) {
                // No lag data or error is recorded while the global view model reports no network.
                if (LPMediaViewModel.this.getLPSDKContext().getGlobalVM().isNetworkConnected()) {
                    LPLogger.d(LPHubbleManager.TAG, "onLag");
                    // A lag on a stream whose id equals the current user's id is tagged "0" and
                    // any other lag "1"; sendBlockReport turns these tags into the self and other
                    // counters.
                    LPAVMediaModel mediaModel;
                    synchronized (LPMediaViewModel.this) {
                        if (LPMediaViewModel.this.getLPSDKContext().getCurrentUser() != null &&
                                TextUtils.equals(LPMediaViewModel.this.getLPSDKContext().getCurrentUser().userId, streamId)) {
                            lagSourceTypes.add("0");
                        } else {
                            lagSourceTypes.add("1");
                        }
                        // The lag source is recorded before this lookup, so a lag on a stream with no
                        // LPAVMediaModel still counts in the next block report, although it adds no
                        // media, link or address entry.
                        mediaModel = LPMediaViewModel.this.avManager.getPlayer().getChmUserStream().get(streamId);
                        if (mediaModel == null) {
                            return;
                        }
                        String ipAddress = new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll();
                        // An empty address is stored as "", so the address set still gets an entry for
                        // this lag.
                        if (TextUtils.isEmpty(ipAddress)) {
                            ipAddresses.add("");
                        } else {
                            ipAddresses.add(ipAddress);
                        }
                        // A stream with video on reports its definition level (for example High gives
                        // "2"), an audio-only stream gives "0", and a stream with neither gives "-1".
                        String definitionLevel = String.valueOf(mediaModel.isVideoOn ? getVideoDefinitionLevel(streamId) :
                                mediaModel.isAudioOn ? 0 : -1);
                        mediaTypes.add(definitionLevel);
                        // For example, an audio-only TCP stream outside WebRTC gives "1", any active
                        // stream under WebRTC gives "2", and a stream with no audio and no video gives
                        // "-1" whatever its link.
                        String linkType = String.valueOf(!mediaModel.isVideoOn && !mediaModel.isAudioOn ? "-1" :
                                LPMediaViewModel.this.avManager.isUseWebRTC() ? "2" : mediaModel.userLinkType == LPConstants.LPLinkType.TCP ? "1" : "0");
                        linkTypes.add(linkType);
                    }
                    // The room error is posted to the main looper, so it arrives after this
                    // callback returns, on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> reportLagError(streamId));
                    // Only lags on the teacher's stream are passed to Hubble as a UDP down-block;
                    // a null teacher or any other stream stops here.
                    if (LPMediaViewModel.this.getLPSDKContext().getTeacherUser() == null || !LPMediaViewModel.this.getLPSDKContext().getTeacherUser().getUserId().equals(String.valueOf(streamId))) {
                        return;
                    }
                    LPMediaViewModel.this.getLPSDKContext().getHubbleManager().onUDPDownBlock(mediaModel.mediaType == LPConstants.LPMediaType.Audio, new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll(), String.valueOf(streamId), lagType, mediaModel.userLinkType);
                }
            }

            private void reportLagError(String userId) {
                LPMediaViewModel.this.getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_WARNING_PLAYER_LAG, String.valueOf(userId)));
            }

            // The same address is given as both the old and new server because only the current
            // stream model is known here.
            @Override
            public void onPlaySwitch(final String streamId, LPConstants.LPLinkType linkType, LPConstants.LPMediaType mediaType, int delay) {
                LPAVMediaModel mediaModel = LPMediaViewModel.this.avManager.getPlayer().getChmUserStream().get(streamId);
                if (mediaModel == null) {
                    return;
                }
                String ipAddress = new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll();
                LPMediaViewModel.this.getLPSDKContext().getHubbleManager().onMediaServerChange(1, mediaType == LPConstants.LPMediaType.Audio, ipAddress, ipAddress, delay, linkType);
            }

            // When the flag is true a microphone error goes to the room error listener on the main
            // thread. Otherwise the live player's audio is detached and attached again, and a
            // NullPointerException from that step is swallowed.
            @Override
            public void onOpenAudioRecordFailed(boolean isRecordLock) {
                if (isRecordLock) {
                    new Handler(Looper.getMainLooper()).post(() -> reportMicrophoneError());
                } else {
                    try {
                        //播放器关闭麦克风录音 打开后重新attachAudio
                        LPMediaViewModel.this.avManager.getLivePlayer().detachAudio();
                        LPMediaViewModel.this.avManager.getLivePlayer().attachAudio();
                    } catch (NullPointerException e) {
                    }
                }
            }

            private void reportMicrophoneError() {
                LPMediaViewModel.this.getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_OPEN_AUDIO_RECORD_FAILED, "\u6253\u5f00\u9ea6\u514b\u98ce\u5931\u8d25"));
            }

            // A false flag is ignored; only a true flag raises the camera error.
            @Override
            public void onOpenCameraFailed(boolean isCameraLock) {
                if (isCameraLock) {
                    new Handler(Looper.getMainLooper()).post(() -> reportCameraError());
                }
            }

            private void reportCameraError() {
                LPMediaViewModel.this.getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED, "\u6253\u5f00\u6444\u50cf\u5934\u5931\u8d25"));
            }

            // Levels 7 and up map to HIGH, 4 to 6 to MIDDLE, 1 to 3 to LOW and 0 to NONE. For
            // example, level 5 gives MIDDLE, and a negative level leaves the current value
            // unchanged.
            @Override
            public void onAVSpeechLevelReport(final int level) {
                if (level > 6) {
                    LPMediaViewModel.this.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.HIGH);
                } else if (level > 3) {
                    LPMediaViewModel.this.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.MIDDLE);
                } else if (level > 0) {
                    LPMediaViewModel.this.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.LOW);
                } else if (level == 0) {
                    LPMediaViewModel.this.volumeLevelSubject.setParameter(LPConstants.VolumeLevel.NONE);
                }
            }


            // A down-link disconnect is reported with the same failure type as a failed connect,
            // but without a room error.
            @Override
            public void onAVDownDisconnect(String streamId) {
                reportUploadFailure(3, streamId);
            }

            // Raw audio bytes are handed on by casting the recorder to LPRecorderImpl and setting
            // its audioDataParameter.
            @Override
            public void onAVAudioData(byte[] bytes) {
                ((LPRecorderImpl) avManager.getRecorder()).audioDataSubject.setParameter(bytes);
            }

            // A failed connect produces both a Hubble failure report and a room error posted to
            // the main thread.
            @Override
            public void onAVConnectFailed(String streamId) {
                reportUploadFailure(3, streamId);
                new Handler(Looper.getMainLooper()).post(() -> reportConnectError());
            }

            private void reportConnectError() {
                LPMediaViewModel.this.getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED, "\u97f3\u89c6\u9891\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef"));
            }


            // A play failure uses failure type 4, while connect and disconnect use 3.
            @Override
            public void onAVPlayFailed(String streamId) {
                reportUploadFailure(4, streamId);
                new Handler(Looper.getMainLooper()).post(() -> reportPlayFailedError());
            }

            private void reportPlayFailedError() {
                LPMediaViewModel.this.getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MEDIA_PLAY_FAILED, "\u97f3\u89c6\u9891\u64ad\u653e\u5931\u8d25"));
            }
        });

        activeUserAddSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfActiveUserAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActiveUserAdded);

        activeUserRemoveSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfActiveUserRemove()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActiveUserRemoved);

        quickMuteSubscription = getLPSDKContext().getGlobalVM().getObservableOfQuickMute()
                .filter(this::isStudentQuickMute)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuickMuteChanged);

        speakApplyResSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfSpeakApplyRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSpeakApplyAgreed);
    }

    /**
     * These counters are only written inside sendBlockReport, which raises them and resets them in
     * the same call, so each report sends 0 or 1 for each.
     */
    private int selfLagCount = 0;
    private int otherLagCount = 0;
    private Set<String> lagSourceTypes = new HashSet<>();    // "0": lag on the current user's stream, "1": lag on another stream
    /**
     * mediaTypes, linkTypes and ipAddresses are filled by onPlayLag and cleared after each block
     * report. As sets, they keep each distinct value once per report window.
     */
    private Set<String> mediaTypes = new HashSet<>();
    private Set<String> linkTypes = new HashSet<>();
    private Set<String> ipAddresses = new HashSet<>();

    /**
     * A republish is only requested while publishing with audio or video attached, so a link
     * change on an idle recorder sends nothing.
     */
    private void onRecorderLinkTypeChanged(LPConstants.LPLinkType linkType) {
        if ((avManager.getRecorder().isPublishing()) &&
                (avManager.getRecorder().isAudioAttached() || avManager.getRecorder().isVideoAttached())) {
            requestRepublish();
        }
    }

    /**
     * The model is ignored; the result depends only on whether the AV manager is in WebRTC mode at
     * call time.
     */
    private boolean isNotUsingWebRTC(LPMediaModel mediaModel) {
        return !getLPSDKContext().getAVManager().isUseWebRTC();
    }

    /**
     * Works as both a predicate and a side effect: the current user's own model is emitted on
     * selfMediaSubject and gets false, and any other user's model gets true.
     */
    private boolean filterOthersMedia(LPMediaModel mediaModel) {
        boolean result = mediaModel.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
        if (result) {
            selfMediaSubject.onNext(mediaModel);
        }
        return !result;
    }

    /**
     * The mediaId is rewritten in place before emitting, so every later subscriber sees the
     * converted id.
     */
    private void onMediaReady(LPMediaModel mediaModel) {
        mediaModel.mediaId = LPMediaIdUtils.transferMediaId(mediaModel.mediaId);

        mediaSubject.onNext(mediaModel);
    }

    private void onMediaPublish(LPMediaModel mediaModel) {
        publishSubject.onNext(mediaModel);
    }

    /**
     * This is the same id conversion as onMediaReady, applied to ext media before mediaExtSubject.
     */
    private void onMediaExtReady(LPMediaModel mediaModel) {
        mediaModel.mediaId = LPMediaIdUtils.transferMediaId(mediaModel.mediaId);

        mediaExtSubject.onNext(mediaModel);
    }

    private void onMediaExtPublish(LPMediaModel mediaModel) {
        publishSubject.onNext(mediaModel);
    }

    /**
     * Compares user ids and never emits anything, unlike filterOthersMedia.
     */
    private boolean isNotSelfMedia(LPMediaModel mediaModel) {
        return !mediaModel.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId());
    }

    /**
     * Republished models are emitted without the mediaId conversion that onMediaReady applies.
     */
    private void onRepublishMediaReady(LPMediaModel mediaModel) {
        mediaSubject.onNext(mediaModel);
    }

    private void onRepublishMediaPublish(LPMediaModel mediaModel) {
        republishSubject.onNext(mediaModel);
    }

    private void onRepublishExtReady(LPMediaModel mediaModel) {
        mediaExtSubject.onNext(mediaModel);
    }

    private void onRepublishExtPublish(LPMediaModel mediaModel) {
        republishSubject.onNext(mediaModel);
    }

    /**
     * Checks run in order: context and global view model present, class started, and room web
     * socket connected; any failure skips the heartbeat.
     */
    private void sendHeartbeat(Long aLong) {
        if (getLPSDKContext() == null || getLPSDKContext().getGlobalVM() == null) {
            return;
        }
        if (!getLPSDKContext().getGlobalVM().isClassStarted()) {
            return;
        }
        if (((RoomServerConnection) getLPSDKContext().getRoomServer()).getWSConnectionState() != BJWebSocketClient.State.Connected) {
            return;
        }
        // The up link is 0 when there is no recorder or neither audio nor video is attached, and 1
        // otherwise.
        LPMediaModel mediaModel = buildCurrentMediaModel();
        // up stream
        int upLinkDescription = (mediaModel == null || (!mediaModel.audioOn && !mediaModel.videoOn)) ? 0 : 1;
        // down stream
        if (getLPSDKContext().getTeacherUser() == null) {
            getLPSDKContext().getHubbleManager().onHeartbeat(null, upLinkDescription);
            return;
        }

        // If reading the teacher id throws, the heartbeat is still sent, but with no down-link
        // model.
        String teacherId;
        try {
            teacherId = getLPSDKContext().getTeacherUser().getUserId();
        } catch (Exception e) {
            getLPSDKContext().getHubbleManager().onHeartbeat(null, upLinkDescription);
            return;
        }

        // Without an initialised player, only the up-link value is reported.
        LPPlayer player;
        try {
            player = avManager.getPlayer();
        } catch (NotInitializedException e) {
            getLPSDKContext().getHubbleManager().onHeartbeat(null, upLinkDescription);
            return;
        }

        LPHeartBeatModel heartBeatModel = null;
        // Each played stream adds one to the value passed to Hubble. For example, publishing audio
        // while playing two streams gives 1 + 2 = 3.
        for (String userId : player.getChmUserStream().keySet()) {
            upLinkDescription++;
            // A down-link model is only built for the teacher's stream, and only when the player
            // has both its stream and media models.
            if (player.getChmUserMediaModel().containsKey(userId) && userId.equals(teacherId)) {
                LPAVMediaModel userStream = player.getChmUserStream().get(userId);
                LPMediaModel userMedia = player.getChmUserMediaModel().get(userId);

                heartBeatModel = new LPHeartBeatModel();
                heartBeatModel.audioOnly = userStream.mediaType == LPConstants.LPMediaType.Audio;
                heartBeatModel.upOrDownLink = 1;
                heartBeatModel.userId = String.valueOf(userId);
                heartBeatModel.userNumber = userMedia.getUser().getNumber();
                heartBeatModel.userType = userMedia.getUser().getType();
                heartBeatModel.ls = userStream.playUrl;
                heartBeatModel.linkType = userStream.userLinkType;
            }
        }
        // A teacher sends no down-link model even when one was built, since the loop only matches
        // the teacher's own id.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            getLPSDKContext().getHubbleManager().onHeartbeat(null, upLinkDescription);
        } else {
            getLPSDKContext().getHubbleManager().onHeartbeat(heartBeatModel, upLinkDescription);
        }
    }

    /**
     * The guards match sendHeartbeat's, plus no report at all in WebRTC mode, so lag sets keep
     * growing until a non-WebRTC run drains them.
     */
    private synchronized void sendBlockReport(Long aLong) {
        if (getLPSDKContext() == null || getLPSDKContext().getGlobalVM() == null) {
            return;
        }
        if (!getLPSDKContext().getGlobalVM().isClassStarted()) {
            return;
        }
        if (((RoomServerConnection) getLPSDKContext().getRoomServer()).getWSConnectionState() != BJWebSocketClient.State.Connected) {
            return;
        }
        //rtc 模式不上报
        if (getLPSDKContext().getAVManager() != null && getLPSDKContext().getAVManager().isUseWebRTC()) {
            return;
        }
        // The result holds the up-link value at index 0 and the played-stream count at index 1.
        int[] playingStatus = getPlayingStatus();
        LPLogger.d(LPHubbleManager.TAG, "heart beat");
        // For example, if the current user's stream and another stream both lagged, the set is
        // {"0","1"} and both counters become 1. With no lags, a plain heartbeat with zero counters
        // is sent instead.
        if (!lagSourceTypes.isEmpty()) {
            if (lagSourceTypes.contains("0")) {
                selfLagCount++;
            }
            if (lagSourceTypes.contains("1")) {
                otherLagCount++;
            }
            getLPSDKContext().getHubbleManager().onUpLoadBlock(
                    joinSet(lagSourceTypes), joinSet(mediaTypes),
                    joinSet(linkTypes), joinSet(ipAddresses),
                    selfLagCount, otherLagCount, playingStatus[0], playingStatus[1]);
        } else {
            getLPSDKContext().getHubbleManager().onNewHeartbeat(selfLagCount, otherLagCount,
                    playingStatus[0], playingStatus[1]);
        }
        // The reset runs after either branch, so the next report only covers new lags.
        selfLagCount = 0;
        otherLagCount = 0;
        lagSourceTypes.clear();
        mediaTypes.clear();
        linkTypes.clear();
        ipAddresses.clear();
    }

    private static void onLinkTypeChanged(LPResRoomLinkTypeChangeModel resRoomLinkTypeChangeModel) {
        // Link type change notices are ignored.
    }


    /**
     * Only the current user's own entry changes keepAlive; other users' joins are ignored.
     */
    private void onActiveUserAdded(LPResRoomUserInModel roomUserModel) {
        if (roomUserModel.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId())) {
            keepAlive = true;
        }
    }

    private void onActiveUserRemoved(LPResRoomUserInModel roomUserModel) {
        if (roomUserModel.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId())) {
            keepAlive = false;
        }
    }

    /**
     * The emitted value is ignored; quick mute is only passed on when the current user is a
     * student.
     */
    private boolean isStudentQuickMute(Boolean quickMute) {
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student;
    }

    /**
     * This only acts while publishing. The attached checks make a repeated mute or unmute value a
     * no-op.
     */
    private void onQuickMuteChanged(Boolean quickMute) {
        if (avManager.getRecorder().isPublishing()) {
            if (quickMute) {
                if (avManager.getRecorder().isAudioAttached()) {
                    avManager.getRecorder().detachAudio();
                }
            } else {
                if (!avManager.getRecorder().isAudioAttached()) {
                    avManager.getRecorder().attachAudio();
                }
            }
        }
    }


    /**
     * keepAlive only turns on when the response is for the current user and the request was
     * agreed; a refusal leaves it as it was.
     */
    private void onSpeakApplyAgreed(LPResRoomMediaControlModel mediaControlModel) {
        if (mediaControlModel.getUser().getUserId().equals(getLPSDKContext().getCurrentUser().getUserId()) &&
                mediaControlModel.isApplyAgreed()) {
            keepAlive = true;
        }
    }

    /**
     * Uses the same definition and link-type encoding as onPlayLag. It returns without reporting
     * when offline or when the stream has no LPAVMediaModel.
     */
    private void reportUploadFailure(int type, String streamId) {
        if (!LPMediaViewModel.this.getLPSDKContext().getGlobalVM().isNetworkConnected()) {
            return;
        }
        LPAVMediaModel mediaModel = avManager.getPlayer().getChmUserStream().get(streamId);
        if (mediaModel == null) {
            return;
        }
        String ipAddress = new LPIpAddress(mediaModel.userIpAddr, mediaModel.userPort).getAll();
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = "";
        }
        String definitionLevel = String.valueOf(mediaModel.isVideoOn ? getVideoDefinitionLevel(streamId) :
                mediaModel.isAudioOn ? 0 : -1);
        String linkType = String.valueOf(!mediaModel.isVideoOn && !mediaModel.isAudioOn ? "-1" :
                avManager.isUseWebRTC() ? "2" : mediaModel.userLinkType == LPConstants.LPLinkType.TCP ? "1" : "0");
        int[] status = getPlayingStatus();
        // The lag counters passed here are 0, because sendBlockReport resets them in the same call
        // that raises them.
        getLPSDKContext().getHubbleManager().onUpLoadFail(type, definitionLevel, linkType, ipAddress, selfLagCount, otherLagCount, status[0], status[1]);
    }

    /**
     * The up value is 0 or 1 as in sendHeartbeat. The down value is the number of streams the
     * player holds, or 0 with no player or stream map.
     */
    private int[] getPlayingStatus() {
        LPMediaModel mediaModel = buildCurrentMediaModel();
        int upLinkDescription = (mediaModel == null || (!mediaModel.audioOn && !mediaModel.videoOn)) ? 0 : 1;
        // down stream
        LPPlayer player = avManager.getPlayer();
        int downLinkDescription = (player == null || player.getChmUserStream() == null) ? 0 : player.getChmUserStream().keySet().size();
        return new int[]{upLinkDescription, downLinkDescription};
    }

    /**
     * Joins the set's entries with commas.
     */
    private String joinSet(final Set<String> set) {
        // For example, {"0","1"} gives "0,1" (in HashSet order), a single entry gives no comma,
        // and an empty set gives "".
        final StringBuilder stringBuilder = new StringBuilder();
        final int size = set.size();
        int i = 0;
        for (String str : set) {
            stringBuilder.append(str);
            if (size > 1 && i < size - 1) {
                stringBuilder.append(",");
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Maps the stream's definition to a level: 1 Low/Std, 2 High, 3 Super, 4 720P, 5 1080P,
     * 0 for any other definition and -1 when it is unknown.
     */
    private int getVideoDefinitionLevel(String userId) {
        // A missing player or unknown definition both give -1, the same value onPlayLag uses for a
        // stream with no media.
        LPPlayer player = avManager.getPlayer();
        if (player == null) {
            return -1;
        }
        LPConstants.VideoDefinition videoDefinition = player.getVideoDefinition(userId);
        if (videoDefinition == null) {
            return -1;
        } else {
            switch (videoDefinition) {
                case High:
                    return 2;
                case Std:
                case Low:
                    return 1;
                case Super:
                    return 3;
                case _720P:
                    return 4;
                case _1080P:
                    return 5;
                default:
                    return 0;
            }
        }
    }

    /**
     * skipRelease is 1 when enabled is false and 0 when it is true. Nothing is sent when the
     * recorder is not initialised.
     */
    public void requestPublish(boolean enabled) {
        LPMediaModel mediaModel = buildCurrentMediaModel();
        if (mediaModel == null) {
            return;
        }
        mediaModel.skipRelease = !enabled ? 1 : 0;
        getLPSDKContext().getRoomServer().requestMediaPublish(mediaModel);
    }

    /**
     * Sends the same snapshot as requestPublish but through the republish request, without setting
     * skipRelease.
     */
    public void requestRepublish() {
        LPMediaModel mediaModel = buildCurrentMediaModel();
        if (mediaModel == null) {
            return;
        }
        getLPSDKContext().getRoomServer().requestMediaRepublish(mediaModel);
    }

    /**
     * Returns null only when the recorder is not initialised. Otherwise it snapshots the
     * recorder's session, index, link type, server, attached media and resolution.
     */
    private LPMediaModel buildCurrentMediaModel() {
        LPRecorder recorder;
        try {
            recorder = avManager.getRecorder();
        } catch (NotInitializedException e) {
            return null;
        }
        LPMediaModel mediaModel = new LPMediaModel();
        mediaModel.user = getLPSDKContext().getCurrentUser();
        // The publish session is written onto the user object returned by getCurrentUser.
        mediaModel.user.session = recorder.getPublishSession();
        mediaModel.publishIndex = recorder.getPublishIndex();
        mediaModel.link_type = recorder.getLinkType();
        // For TCP only the server host is taken from the recorder and the port is fixed at 1935.
        // For UDP the recorder's up-link server is used as is, and any other link type leaves
        // publishServer unset.
        if (mediaModel.link_type == LPConstants.LPLinkType.TCP) {
            mediaModel.publishServer = new LPIpAddress();
            mediaModel.publishServer.ipAddr = recorder.getUpLinkServer().ipAddr;
            mediaModel.publishServer.port = 1935;
        } else if (mediaModel.link_type == LPConstants.LPLinkType.UDP) {
            mediaModel.publishServer = recorder.getUpLinkServer();
        }
        mediaModel.videoOn = recorder.isVideoAttached();
        mediaModel.audioOn = recorder.isAudioAttached();
        //用户keepAlive需要control信令改变
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant || getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.Multi) {
            mediaModel.keepAlive = false;
        } else {
            mediaModel.keepAlive = keepAlive;
        }
        mediaModel.setVideoResolution(recorder.getResolution());
        return mediaModel;
    }

    /**
     * avManager is cleared first, so listener callbacks or timers that still run after this point
     * find no AV manager.
     */
    public void stop() {
        avManager.setLPPlayerListener(null);
        avManager = null;
        LPRxUtils.dispose(recorderLinkTypeSubscription);
        LPRxUtils.dispose(mediaSubscription);
        LPRxUtils.dispose(heartbeatSubscription);
        LPRxUtils.dispose(mediaRepublishSubscription);
        LPRxUtils.dispose(linkTypeChangeSubscription);
        LPRxUtils.dispose(activeUserAddSubscription);
        LPRxUtils.dispose(activeUserRemoveSubscription);
        LPRxUtils.dispose(mediaExtSubscription);
        LPRxUtils.dispose(mediaRepublishExtSubscription);
        LPRxUtils.dispose(quickMuteSubscription);
        LPRxUtils.dispose(uploadHeartbeatSubscription);
        LPRxUtils.dispose(speakApplyResSubscription);
        // Completing the subjects ends every downstream observer, so a later start() hands out new
        // subjects that callers must fetch again.
        publishSubject.onComplete();
        mediaSubject.onComplete();
        republishSubject.onComplete();
        mediaExtSubject.onComplete();
        selfMediaSubject.onComplete();
    }
}
