/*
 * Plays remote users' audio and video streams through a LivePlayer and tracks every open stream by
 * user id in playingStreams. Users whose media model carries a session go through
 * requestMediaSubscribe2, which waits on subscribeResultSubject for a matching room-server
 * response and then opens a UDP (RTP) or TCP (RTMP) stream. Users without a session are played at
 * once from their publish server and the CDN table. The downlink link type, the UDP server index
 * and the preferred CDN are shared state, and changing them closes and reopens every playing
 * stream. Player callbacks arrive by stream id and are mapped back to user ids for listener
 * notices, stream switching, video-size events and a once-a-second packet-loss average. Public
 * play and close methods must run on the Android main thread, and room-server events are observed
 * on it.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.ixtavan.baijiashilian.liveplayer.render.ViESurfaceViewRenderer;
import com.ixtavan.baijiashilian.liveplayer.render.ViETextureViewRenderer;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPVideoSizeModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeResModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomVideoResolutionChangeModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LimitedQueue;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.exception.CalledFromWrongThreadException;
import com.baijiayun.livecore.wrapper.exception.InvalidMediaStatusException;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;
import com.baijiayun.livecore.wrapper.model.LPMediaSubscribeCacheModel;
import com.baijiayun.livecore.wrapper.model.LPSwitchModel;
import com.baijiayun.livecore.wrapper.streamurl.StreamUrls;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implements IDebugLink so that configs pushed into debugSubject can redirect UDP pulls to a
 * chosen ip and port, or force a downlink type; see onDebugCommand.
 */
public class LPPlayerImpl extends LPPlayerBase implements IDebugLink {
    private final String TAG = LPPlayerImpl.class.getName();

    private LivePlayer livePlayer;
    private LPMediaServerInfoModel mediaServerInfo;
    /**
     * Current downlink type. It is sent with every subscribe request and, unless link-type
     * consistency is on, decides how non-TCP publishers are pulled.
     */
    private LPConstants.LPLinkType downLinkType;
    /**
     * Position in mediaServerInfo.downLinkServerList that buildPlayUrl uses for UDP pulls;
     * switchUdpDownLinkServer advances it round-robin.
     */
    private int downLinkServerIndex = 0;
    /**
     * CDN name added to subscribe requests when not empty; only setLinkTypeTcpWithCdn sets it.
     */
    private String preferredCdn = "";
    /**
     * When false, setLinkType and setLinkTypeTcpWithCdn refuse to change anything and return
     * false.
     */
    private boolean linkTypeChangeable = true;

    /**
     * Definition that was actually opened for each user. It is filled when a video stream starts,
     * removed in stopPlayingUser, and read by getVideoDefinition.
     */
    private Map<String, LPConstants.VideoDefinition> videoDefinitionMap = new HashMap<>();
    private Disposable resolutionChangeDisposable;
    private Disposable videoSizeDisposable;
    private Disposable mediaModelDisposable;
    private Disposable subscriptionOfMediaSubscribe;

    /**
     * User id to open stream. Presence in this map is what stopPlayingUser, the skip checks and
     * the stream-id lookups rely on. replayAllStreams assigns a new map to this field, so a
     * reference taken earlier stops tracking new streams.
     */
    private ConcurrentHashMap<String, LPAVMediaModel> playingStreams;
    /**
     * Per-user subscribe state: the session captured on the first request, the requested media
     * type, and the subscription waiting for the response.
     */
    private ConcurrentHashMap<String, LPMediaSubscribeCacheModel> subscribeCacheMap;
    /**
     * Users whose downlink dropped, with the user id as both key and value. A marked user skips
     * the debug address on its next UDP play and is then unmarked.
     */
    private ConcurrentHashMap<String, String> disconnectedUsers;
    /**
     * Per-user position in the CDN table (tcpIndex) or in the UDP server list (udpIndex), with -1
     * for the side not in use; nextCdnPushUrl advances tcpIndex.
     */
    private ConcurrentHashMap<String, LPSwitchModel> switchModelMap;
    /**
     * Requested video offset per user: 0, or a definition position plus 7. playVideo writes it and
     * the session path reads it once the subscribe response arrives.
     */
    private ConcurrentHashMap<String, Integer> videoOffsetMap;

    private PublishSubject<LPConstants.LPLinkType> linkTypeSubject;
    private PublishSubject<LPVideoSizeModel> videoSizeSubject;
    private PublishSubject<IMediaModel> mediaModelSubject;
    /**
     * Relays room-server subscribe responses so that each pending request can filter out the one
     * for its own user.
     */
    private PublishSubject<LPResRoomMediaSubscribeResModel> subscribeResultSubject;

    private Disposable debugDisposable;
    private PublishSubject<DebugLinkConfig> debugSubject;
    private Disposable lossRateDisposable;
    /**
     * Per-user history of loss-rate samples that updatePacketLossStats averages.
     */
    private Map<String, Queue<Integer>> packetLossQueues = new ConcurrentHashMap<>();
    /**
     * Last link-switch debug config. While it is set, UDP plays of users not marked as
     * disconnected pull from its ip and port instead of the address the server gave.
     */
    private DebugLinkConfig debugLinkModel;

    /**
     * A consistency value of 0 unlocks link-type changes; any other value locks them until a
     * server push or a new config value.
     */
    private void refreshLinkTypeConsistency() {
        linkTypeChangeable = sdkContext.getPartnerConfig().liveLinkTypeConsistency == 0;
    }

    LPPlayerImpl(LivePlayer livePlayer, LPMediaServerInfoModel mediaServerInfoModel, LPSDKContext sdkContext) {
        super(sdkContext);
        this.livePlayer = livePlayer;
        this.mediaServerInfo = mediaServerInfoModel;
        this.sdkContext = sdkContext;

        // All maps are concurrent because player callbacks and the loss-rate ticker read them off
        // the main thread.
        playingStreams = new ConcurrentHashMap<>();

        userMediaModels = new ConcurrentHashMap<>();

        subscribeCacheMap = new ConcurrentHashMap<>();
        videoOffsetMap = new ConcurrentHashMap<>();
        switchModelMap = new ConcurrentHashMap<>();
        disconnectedUsers = new ConcurrentHashMap<>();

        linkTypeSubject = PublishSubject.create();
        videoSizeSubject = PublishSubject.create();
        mediaModelSubject = PublishSubject.create();
        subscribeResultSubject = PublishSubject.create();

        // The initial type is set before refreshLinkTypeConsistency runs, while linkTypeChangeable
        // still holds its default true, so the server's downlink type always applies even if the
        // config locks later changes.
        setLinkType(mediaServerInfoModel.downLinkType);
        refreshLinkTypeConsistency();
        // Must follow the subject creation above, because subscribeObservers subscribes to
        // videoSizeSubject through getObservableOfVideoSizeChange.
        subscribeObservers();
        LPLogger.d("******LPPlayerImpl", "LPPlayerImpl");
    }

    public void onLinkTypeChanged(LPResRoomLinkTypeChangeModel changeModel) {
        if (sdkContext == null) {
            return;
        }
        // Unlocks before setLinkType so that a server-pushed type applies even when the config
        // locks user changes; the lock is restored from config right after.
        linkTypeChangeable = true;
        setLinkType(changeModel.linkType);
        refreshLinkTypeConsistency();
    }

    /**
     * Wires room-server, media-VM and debug events to their handlers, all delivered on the main
     * thread so the handlers can touch views and the player directly.
     */
    private void subscribeObservers() {
        resolutionChangeDisposable = sdkContext.getRoomServer()
                .getObservableOfVideoResolutionChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoResolutionChanged);

        subscriptionOfMediaSubscribe = sdkContext.getRoomServer().getObservableOfMediaSubscribe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaSubscribeResponse);

        videoSizeDisposable = getObservableOfVideoSizeChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyVideoSize);

        mediaModelDisposable = sdkContext.getMediaVM().getObservableOfMediaReplay().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaReplayRequested);

        debugSubject = PublishSubject.create();
        debugDisposable = debugSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDebugCommand);
    }

    /**
     * Stores the definitions the server now reports for a user, republishes the media model, and
     * restarts that user's video at offset 0 when the current offset no longer fits the new list.
     */
    private void onVideoResolutionChanged(LPResRoomVideoResolutionChangeModel lpResVideoDefinitionModel) {
        if (lpResVideoDefinitionModel == null || TextUtils.isEmpty(lpResVideoDefinitionModel.userId)) {
            return;
        }
        String userId = lpResVideoDefinitionModel.userId;
        if (!userMediaModels.containsKey(userId)) {
            return;
        }

        LPMediaModel userMediaModel = userMediaModels.get(userId);
        if (userMediaModel.videoDefinitions == null) {
            // The first update adopts the server's list object; later updates refill the existing
            // list, so anyone holding that list sees the change.
            userMediaModel.videoDefinitions = (ArrayList<LPConstants.VideoDefinition>) lpResVideoDefinitionModel.definitions;
        } else {
            userMediaModel.videoDefinitions.clear();
            userMediaModel.videoDefinitions.addAll(lpResVideoDefinitionModel.definitions);
        }

        mediaModelSubject.onNext(userMediaModel);

        LPAVMediaModel playingStreamInfo = playingStreams.get(userId);
        if (playingStreamInfo == null) {
            return;
        }
        if (playingStreamInfo.mediaType == LPConstants.LPMediaType.Audio) {
            return;
        }

        // Offset 0 needs no restart, so success is only announced again. For higher offsets the
        // definition position is offset minus 7: offset 9 with a new list of 2 entries gives 2 <=
        // 2, so the stream is closed and replayed at offset 0.
        if (playingStreamInfo.videoOffset == 0) {
            notifyPlayVideoSuccess(userId);
        } else if (userMediaModel.videoDefinitions.size() <= (playingStreamInfo.videoOffset - 7)) {
            // The view is read before stopPlayingUser, because that call removes it from
            // videoViews.
            LPVideoView lpVideoView = videoViews.get(userId);
            stopPlayingUser(userId);
            playVideoInternal(userId, lpVideoView, 0);
        }
    }

    private void onMediaSubscribeResponse(LPResRoomMediaSubscribeResModel lpResMediaSubscribeModel) {
        subscribeResultSubject.onNext(lpResMediaSubscribeModel);
    }

    /**
     * Receives size events raised by onStreamVideoSizeChanged and passes height before width to
     * resizeWaterMark; users without a registered view are ignored.
     */
    private void applyVideoSize(LPVideoSizeModel sizeModel) {
        LPVideoView videoView = videoViews.get(sizeModel.userId);
        if (videoView != null) {
            videoView.resizeWaterMark(sizeModel.height, sizeModel.width);
        }
    }

    /**
     * Media-VM replay requests go through replay, which picks video or audio by whether a view is
     * registered for the user.
     */
    private void onMediaReplayRequested(LPMediaModel lpMediaModel) {
        replay(lpMediaModel.user.userId);
    }

    private void onDebugCommand(DebugLinkConfig debugLinkConfig) {
        LPLogger.d(TAG, "mDebugPublishSubject : accept");
        // A link-switch command keeps its config for later UDP plays and at once moves every UDP
        // user to the given address; a downlink command goes through setLinkType and so obeys the
        // lock.
        if (debugLinkConfig.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_LINK_SWITCH) {
            debugLinkModel = debugLinkConfig;
            switchUdpIpAndPort(debugLinkConfig.ip, debugLinkConfig.port);
        } else if (debugLinkConfig.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_SWITCH_DOWNLINK) {
            setLinkType(debugLinkConfig.linkType);
        }
    }

    /**
     * Disposes the event subscriptions and completes the subjects; any later onNext on a completed
     * PublishSubject reaches no subscriber.
     */
    private void unSubscribeObservers() {
        LPRxUtils.dispose(resolutionChangeDisposable);
        LPRxUtils.dispose(subscriptionOfMediaSubscribe);
        LPRxUtils.dispose(videoSizeDisposable);
        LPRxUtils.dispose(mediaModelDisposable);
        LPRxUtils.dispose(lossRateDisposable);

        subscribeResultSubject.onComplete();
        linkTypeSubject.onComplete();
        videoSizeSubject.onComplete();
        LPRxUtils.dispose(debugDisposable);
        debugSubject.onComplete();
    }

    /**
     * 播放指定用户的音频
     */
    @Override
    public void playAudio(String userId) {
        //必须是主线程
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        if (userMediaModels.get(userId) == null) {
            return;
        }
        // Without a session the stream is opened straight from publish data. With a session a
        // subscribe request is sent, and the stream opens only when playAfterMediaSubscribe gets
        // the response.
        if (TextUtils.isEmpty(userMediaModels.get(userId).user.session)) {
            playAudioInternal(userId);
        } else {
            requestMediaSubscribe2(userId, LPConstants.LPMediaType.Audio, null, false);
        }

        // Each play call restarts the loss-rate ticker, replacing the previous one.
        startLossRateMonitor();
    }

    /**
     * Records the requested media type for the user, starts waiting for that user's subscribe
     * response, then sends the request to the room server. isRetry is true only when called from
     * switchUdpStream.
     */
    private void requestMediaSubscribe2(String userId, LPConstants.LPMediaType lpMediaType, LPConstants.VideoDefinition definition, boolean isRetry) {
        LPMediaSubscribeCacheModel lpMediaSubscribeCacheModel = subscribeCacheMap.get(userId);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }
        // The cache entry is made once per user and keeps the session seen at that time; later
        // calls only overwrite the type.
        if (lpMediaSubscribeCacheModel == null) {
            lpMediaSubscribeCacheModel = new LPMediaSubscribeCacheModel();
            lpMediaSubscribeCacheModel.session = lpMediaModel.user.session;
            subscribeCacheMap.put(userId, lpMediaSubscribeCacheModel);
        }
        lpMediaSubscribeCacheModel.type = lpMediaType;

        Disposable disposable = lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe;

        // Any earlier wait for this user is disposed, so only the newest request's response is
        // acted on.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The listener is attached before the request is sent because PublishSubject does not
        // replay past items. If no matching response comes within 5 seconds the timeout error goes
        // to onMediaSubscribeError.
        lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe = subscribeResultSubject
                .filter(lpResMediaSubscribeResModel -> matchesPlayUserId(userId, lpResMediaSubscribeResModel))
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::playAfterMediaSubscribe, error -> this.onMediaSubscribeError(userId, error));

        //发请求
        LPResRoomMediaSubscribeModel resRoomMediaSubscribeModel = new LPResRoomMediaSubscribeModel();
        resRoomMediaSubscribeModel.userId = sdkContext.getCurrentUser().userId;
        // This string must equal the response's playUserId for matchesPlayUserId to accept the
        // response.
        resRoomMediaSubscribeModel.playUserId = "" + userId;
        resRoomMediaSubscribeModel.classId = "" + sdkContext.getRoomInfo().roomId;
        resRoomMediaSubscribeModel.isRetry = isRetry;
        resRoomMediaSubscribeModel.linkType = downLinkType;
        resRoomMediaSubscribeModel.session = lpMediaModel.user.session;
        LPResRoomMediaSubscribeModel.LPResRoomMediaSubscribeDefinitionModel lpResRoomMediaSubscribeDefinitionModel = new LPResRoomMediaSubscribeModel.LPResRoomMediaSubscribeDefinitionModel();
        // definition is null for audio, for retries, and for video users without a definition
        // list.
        lpResRoomMediaSubscribeDefinitionModel.type = definition;
        resRoomMediaSubscribeModel.definition = lpResRoomMediaSubscribeDefinitionModel;
        resRoomMediaSubscribeModel.userNumber = sdkContext.getCurrentUser().number;

        // The preferred CDN is sent only after setLinkTypeTcpWithCdn has set a non-empty name.
        if (!TextUtils.isEmpty(preferredCdn)) {
            resRoomMediaSubscribeModel.preferredCdn = preferredCdn;
        }
        LPLogger.d("******LPPlayerImpl", "requestMediaSubscribe : " + resRoomMediaSubscribeModel.session);
        sdkContext.getRoomServer().requestMediaSubscribe(resRoomMediaSubscribeModel);
    }

    /**
     * Exact string match; the response's playUserId must not be null, since equals is called on
     * it.
     */
    private static boolean matchesPlayUserId(String userId, LPResRoomMediaSubscribeResModel response) {
        return response.playUserId.equals("" + userId);
    }

    private void onMediaSubscribeError(String userId, Throwable error) {
        // Only timeouts are reported to the room error listener; other errors are just printed. In
        // both cases the user's wait is disposed.
        if (error instanceof TimeoutException && sdkContext != null) {
            sdkContext.getRoomErrorListener().onError(new LPError(LPError.CODE_WARNING_PLAYER_MEDIA_SUBSCRIBE_TIME_OUT, error));
        }
        LPMediaSubscribeCacheModel lpMediaSubscribeCacheModel =  subscribeCacheMap.get(userId);

        if (lpMediaSubscribeCacheModel != null && !lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe.isDisposed()) {
            lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe.dispose();
        }
        error.printStackTrace();
    }

    /**
     * Opens the stream once the room server answers, using the media type cached for that user and
     * the link type in the response, then registers the stream model in playingStreams.
     */
    private void playAfterMediaSubscribe(LPResRoomMediaSubscribeResModel lpResMediaSubscribeModel) {
        String userId = lpResMediaSubscribeModel.playUserId;
        LPMediaSubscribeCacheModel lpMediaSubscribeCacheModel = subscribeCacheMap.get(userId);
        // A response for a user with no cache entry, for instance after release cleared the map,
        // is dropped.
        if (lpMediaSubscribeCacheModel == null) {
            LPLogger.d("******LPPlayerImpl", "playAfterMediaSubscribe : cacheModel is NULL");
            return;
        } if (lpResMediaSubscribeModel.code != 0) {
            LPLogger.d("******LPPlayerImpl", "playAfterMediaSubscribe : != 0 : " + lpMediaSubscribeCacheModel.type);
            if (lpMediaSubscribeCacheModel.type == LPConstants.LPMediaType.Audio) {
                playAudio(userId);
            } else {
                playVideo(userId, videoViews.get(userId));
            }
            return;
        }

        LPLogger.d("******LPPlayerImpl", "playAfterMediaSubscribe : type" + lpResMediaSubscribeModel.linkType);
        LPAVMediaModel avMediaModel = new LPAVMediaModel();
        if (lpMediaSubscribeCacheModel.type == LPConstants.LPMediaType.Audio) {
            avMediaModel.mediaType = LPConstants.LPMediaType.Audio;
            if (lpResMediaSubscribeModel.linkType == LPConstants.LPLinkType.UDP) {
                playAudioInternalUdp(userId, lpResMediaSubscribeModel.udp, avMediaModel);
                // These are set after playAudioInternalUdp returns, so they hold the udp object's
                // address, which that method may have replaced with the debug address.
                avMediaModel.userLinkType = LPConstants.LPLinkType.UDP;
                avMediaModel.userIpAddr = lpResMediaSubscribeModel.udp.ipAddr;
                avMediaModel.userPort = lpResMediaSubscribeModel.udp.port;

            } else {
                avMediaModel.userLinkType = LPConstants.LPLinkType.TCP;
                avMediaModel.userIpAddr = lpResMediaSubscribeModel.tcp.pull;
                avMediaModel.userPort = 1935;
                playAudioInternalTcp(userId, lpResMediaSubscribeModel.tcp, avMediaModel);
            }
        } else {
            avMediaModel.mediaType = LPConstants.LPMediaType.Video;
            if (videoOffsetMap.containsKey(userId)) {
                avMediaModel.videoOffset = videoOffsetMap.get(userId);
            }
            if (lpResMediaSubscribeModel.linkType == LPConstants.LPLinkType.UDP) {
                avMediaModel.userLinkType = LPConstants.LPLinkType.UDP;
                avMediaModel.userIpAddr = lpResMediaSubscribeModel.udp.ipAddr;
                avMediaModel.userPort = lpResMediaSubscribeModel.udp.port;
                playVideoInternalUdp(userId, lpResMediaSubscribeModel.udp, avMediaModel);
            } else {
                avMediaModel.userLinkType = LPConstants.LPLinkType.TCP;
                avMediaModel.userIpAddr = lpResMediaSubscribeModel.tcp.pull;
                avMediaModel.userPort = 1935;
                playVideoInternalTcp(userId, lpResMediaSubscribeModel.tcp, avMediaModel);
            }
        }
        // The wait is ended once handled, so further responses for this user are ignored until a
        // new request is made.
        if (!lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe.isDisposed()) {
            lpMediaSubscribeCacheModel.subscriptionOfMediaSubscribe.dispose();
        }
        // The model filled in by the internal play method is registered here, after the player
        // stream is opened; a skipped play keeps the existing entry.
        playingStreams.putIfAbsent(userId, avMediaModel);
    }

    /**
     * Decides whether a video play request can be skipped. A null view throws, an unknown user is
     * skipped, and a user already playing video at the requested offset is skipped only when its
     * media model has skipRelease equal to 1.
     */
    private boolean shouldSkipPlayVideo(String userId, LPVideoView lpVideoView) {
        if (lpVideoView == null) {
            LPLogger.d("******LPPlayerImpl", "shouldSkipPlayVideo " + userId + " : video view is null");
            throw new NullPointerException("video view is null");
        }
        if (userMediaModels.get(userId) == null) {
            LPLogger.d("******LPPlayerImpl", "shouldSkipPlayVideo " + userId + " : true1");
            return true;
        }
        // Users with no stored offset are compared against offset 0.
        int offset = 0;
        if (videoOffsetMap.containsKey(userId)) {
            offset =  videoOffsetMap.get(userId);
        }
        if (playingStreams.containsKey(userId) && userMediaModels.get(userId).skipRelease == 1
                && playingStreams.get(userId).videoOffset == offset && playingStreams.get(userId).mediaType == LPConstants.LPMediaType.Video) {
            LPLogger.d("******LPPlayerImpl", "saVideoDefinitionOffset : chmPlayingUserStream.containsKey(userId) " + playingStreams.containsKey(userId) + " : chmUserMediaModel.get(userId).skipRelease == 1 " + (userMediaModels.get(userId).skipRelease == 1) + " : chmPlayingUserStream.get(userId).videoOffset == offset " + (playingStreams.get(userId).videoOffset == offset) + " : chmPlayingUserStream.get(userId).mediaType == LPConstants.LPMediaType.Video " + (playingStreams.get(userId).mediaType == LPConstants.LPMediaType.Video));
            LPLogger.d("******LPPlayerImpl", "shouldSkipPlayVideo " + userId + " : true2");
            return true;
        }
        LPLogger.d("******LPPlayerImpl", "shouldSkipPlayVideo " + userId + " : false");
        return false;
    }

    /**
     * Opens a UDP video stream from a subscribe response. It closes any stream the user has,
     * applies the debug address when one is active, and fills streamInfo, which the caller then
     * registers.
     */
    private void playVideoInternalUdp(String userId, LPIpAddress lpIpAddr, LPAVMediaModel streamInfo) {
        LPVideoView lpVideoView = videoViews.get(userId);
        if (shouldSkipPlayVideo(userId, lpVideoView)) return;
        // stopPlayingUser also removes the user's view; it is put back further down after the new
        // stream opens.
        stopPlayingUser(userId);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }

        LPIpAddress publishIpAddr = lpMediaModel.publishServer;
        boolean notDisconnected = TextUtils.isEmpty(disconnectedUsers.get(userId));
        // The debug address is written into the passed address object itself, so the caller sees
        // the changed values too.
        if (notDisconnected && debugLinkModel != null) {
            //调试模式下，未断线的用户改用调试地址拉流
            lpIpAddr.ipAddr = debugLinkModel.ip;
            lpIpAddr.port = debugLinkModel.port;
            LPLogger.d("******LPPlayerImpl", "playVideoInternalUDP : debug");
        } else {
            disconnectedUsers.remove(userId);
        }
        // The publisher's server address goes to the player next to the pull URL; the pull itself
        // uses lpIpAddr.
        final String publishIp = publishIpAddr.ipAddr;
        int publishPort = publishIpAddr.port;
        LPLogger.d(TAG, "playVideoInternalUPD : ip " + publishIp + " : port " + publishPort);

        View view = obtainRenderView(lpVideoView);

        String playUrl = StreamUrls.buildRtpUrl(lpIpAddr.ipAddr, lpIpAddr.port);
        // The offset stored by playVideo is passed to playAVStart; it is 0 when no offset was
        // stored.
        int videoDef = 0;
        if (videoOffsetMap.containsKey(userId)) {
            videoDef = videoOffsetMap.get(userId);
        }
        LPLogger.d("******LPPlayerImpl", "playVideoInternalUDP : " + playUrl + " : " + publishIp);
        int streamId = livePlayer.playAVStart(playUrl, false, Integer.parseInt(userId), publishIp, publishPort, view, videoDef);
        // The definition is recorded only when the offset is a valid position in the user's list.
        if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > videoDef) {
            videoDefinitionMap.put(userId, lpMediaModel.videoDefinitions.get(videoDef));
        }

        LPLogger.e("playAV:" + userId);
        videoViews.put(userId, lpVideoView);
        streamInfo.streamId = streamId;
        streamInfo.userPublishIndex = lpMediaModel.publishIndex;
        streamInfo.playUrl = playUrl;
        streamInfo.isAudioOn = lpMediaModel.audioOn;
        streamInfo.isVideoOn = lpMediaModel.videoOn;
    }

    /**
     * Opens a TCP video stream from a subscribe response. The stream name uses the numeric user id
     * plus the offset, so user 1001 at offset 8 is pulled as stream 1009 from the response's pull
     * host.
     */
    private void playVideoInternalTcp(String userId,
                                      LPResRoomMediaSubscribeResModel.LPMediaSubscribeResTCPModel tcpModel,
                                      LPAVMediaModel streamInfo) {
        LPVideoView lpVideoView = videoViews.get(userId);
        if (shouldSkipPlayVideo(userId, lpVideoView)) {
            return;
        }
        stopPlayingUser(userId);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }

        View view = obtainRenderView(lpVideoView);

        int publishIndex = lpMediaModel.publishIndex;
        int videoIndex = 0;
        if (videoOffsetMap.containsKey(userId)) {
            videoIndex = videoOffsetMap.get(userId);
        }
        String streamName = StreamUrls.formatStreamName("" + mediaServerInfo.roomId, "" + (Integer.parseInt(userId) + videoIndex), publishIndex);
        String playUrl = StreamUrls.buildRtmpAddress(tcpModel.pull, streamName);

        // TCP pulls pass an empty publisher ip and port 0 to the player.
        int streamId = livePlayer.playAVStart(playUrl, false, Integer.parseInt(userId), "", 0, view, videoIndex);
        videoViews.put(userId, lpVideoView);

        if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > videoIndex) {
            videoDefinitionMap.put(userId, lpMediaModel.videoDefinitions.get(videoIndex));
        }
        LPLogger.e("playAV:" + userId);

        streamInfo.streamId = streamId;
        streamInfo.userPublishIndex = lpMediaModel.publishIndex;
        streamInfo.playUrl = playUrl;
        streamInfo.isVideoOn = lpMediaModel.videoOn;
        streamInfo.isAudioOn = lpMediaModel.audioOn;
    }

    /**
     * Creates the render view the first time a video view is used and stores it on that video
     * view, so later replays reuse the same surface.
     */
    private View obtainRenderView(LPVideoView lpVideoView) {
        View view;
        if (lpVideoView.getHolderView() == null) {
            if (lpVideoView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW) {
                SurfaceView surfaceView = ViESurfaceViewRenderer.CreateRenderer(sdkContext.getContext(), true);
                // Media overlay ordering places this surface above other video surfaces in the
                // same window.
                surfaceView.setZOrderMediaOverlay(true);
                view = surfaceView;
            } else {
                view = ViETextureViewRenderer.CreateRenderer(sdkContext.getContext(), true);
            }
            lpVideoView.setHolderView(view);
        } else {
            view = lpVideoView.getHolderView();
        }
        return view;
    }

    @Override
    public void playVideo(String userId, LPVideoView lpVideoView) {
        // A media id is reduced to the real user id before the lookup.
        userId = LPMediaIdUtils.getRealUserIdFromMediaId(userId);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }
        // Defaults to the first definition, or to null when the list is empty; null is played at
        // offset 0.
        if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > 0) {
            playVideo(userId, lpVideoView, lpMediaModel.videoDefinitions.get(0));
        } else {
            playVideo(userId, lpVideoView, null);
        }
    }

    @Override
    public void playVideo(String userId, LPVideoView lpVideoView, LPConstants.VideoDefinition videoDefinition) {
        //必须是主线程
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        // The user must be in userMediaModels; the model is dereferenced below without a null
        // check.
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        int index = 0;
        if (videoDefinition == null) {
            index = 0;
        } else {
            // A definition not in the list gives -1 from indexOf.
            index = lpMediaModel.videoDefinitions.indexOf(videoDefinition);
        }
        // Positions 1 and 2 become offsets 8 and 9, and position 0 stays 0. With the list [low,
        // high, superHD], choosing superHD gives position 2 and offset 9; replayAllStreams and
        // onVideoResolutionChanged subtract the 7 again.
        if (index > 0 && index <= 2) {
            index = index + 7;
        }

        // Display mode 0 for Fit and 1 for any other aspect ratio. userId must parse as an int or
        // Integer.parseInt throws.
        livePlayer.playDisplayFullRect(lpVideoView.getAspectRatio() == LPConstants.LPAspectRatio.Fit ? 0 : 1, Integer.parseInt(userId));

        if (TextUtils.isEmpty(lpMediaModel.user.session)) {
            playVideoInternal(userId, lpVideoView, index);
        } else {
            // For session users the view and offset are stored now because the stream is opened
            // later in playAfterMediaSubscribe, which reads both from these maps.
            videoViews.put(userId, lpVideoView);
            videoOffsetMap.put(userId, index);
            //加入流
            requestMediaSubscribe2(userId, LPConstants.LPMediaType.Video, videoDefinition, false);
        }

        //添加水印
        lpVideoView.setWaterMark(sdkContext.getPartnerConfig().waterMark);
        // The watermark is shown only on the presenter's view; the presenter id is taken from the
        // global VM's subject parameter, which must be a non-null String.
        if (sdkContext.getGlobalVM().getSubjectObjectOfPresenter().getParameter().equals(userId)) {
            lpVideoView.setWaterMarkVisibility(View.VISIBLE);
        } else {
            lpVideoView.setWaterMarkVisibility(View.INVISIBLE);
        }

        startLossRateMonitor();
    }

    @Override
    public void changeVideoDefinition(String userId, LPConstants.VideoDefinition videoDefinition) {
        // Only users with a registered view can change definition; the change replays the stream
        // through playVideo.
        LPVideoView lpVideoView = videoViews.get(userId);
        if (lpVideoView == null) {
            return;
        }
        playVideo(userId, lpVideoView, videoDefinition);
    }

    @Override
    public LPConstants.VideoDefinition getVideoDefinition(String userId) {
        return videoDefinitionMap.get(userId);
    }

    @Override
    void onUserMediaChanged(LPMediaModel lpMediaModel) {
        //媒体状态改变
    }

    /**
     * Opens video for a user without a session straight from publish data. It resolves the pull
     * link type, picks a host, records the user's switch position, builds the URL with the offset
     * added to the user id, and registers the new stream.
     */
    private void playVideoInternal(String userId, LPVideoView lpVideoView, int index) {
        if (shouldSkipPlayVideo(userId, lpVideoView)) return;
        stopPlayingUser(userId);
        View view = obtainRenderView(lpVideoView);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        LPConstants.LPLinkType publishLinkType = resolveLinkType(lpMediaModel.link_type);
        int publishIndex = lpMediaModel.publishIndex;
        String publishIp = lpMediaModel.publishServer.ipAddr;
        int port = lpMediaModel.publishServer.port;
        if (publishLinkType == LPConstants.LPLinkType.TCP) {
            // When the pull is TCP but the publisher is on UDP, the host becomes the push host of
            // the CDN with the lowest key, if that push host is not empty; cdnDomains must then be
            // non-empty.
            if (lpMediaModel.link_type == LPConstants.LPLinkType.UDP) {
                TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnMap = mediaServerInfo.cdnDomains;
                LPLoginModel.LPNetworkCDN firstCdn = cdnMap.firstEntry().getValue();
                String firstCdnPush = firstCdn.push;
                if (!TextUtils.isEmpty(firstCdnPush)) {
                    publishIp = firstCdnPush;
                }
            }
            LPSwitchModel lpSwitchModel = new LPSwitchModel();
            // The TCP switch position starts at the key of the CDN whose push host matches, so
            // nextCdnPushUrl moves on from there.
            lpSwitchModel.tcpIndex = findCdnIndex(publishIp, mediaServerInfo.cdnDomains);
            lpSwitchModel.udpIndex = -1;
            switchModelMap.put(userId, lpSwitchModel);
        } else if (publishLinkType == LPConstants.LPLinkType.UDP) {
            LPSwitchModel lpSwitchModel = new LPSwitchModel();
            lpSwitchModel.tcpIndex = -1;
            lpSwitchModel.udpIndex = resolveServerIndex(publishIp, mediaServerInfo.downLinkServerList);
            switchModelMap.put(userId, lpSwitchModel);
        }
        // The offset is added to the numeric user id: user 1001 at offset 9 gives stream user
        // 1010.
        String playUrl = buildPlayUrl(publishLinkType, "" + (Integer.parseInt(userId) + index), publishIndex, publishIp);
        LPLogger.d("******LPPLayerImpl", "playVideoInternal : " + playUrl + " : ipAddr " + publishIp);

        int streamId = livePlayer.playAVStart(playUrl, false, Integer.parseInt(userId), publishIp, port, view, index);
        LPLogger.e("playAV:" + userId);
        // The definition is recorded only when the offset is a valid position in the list, so
        // offsets 8 and 9 record one only when the list has more than that many entries.
        if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > index) {
            videoDefinitionMap.put(userId, lpMediaModel.videoDefinitions.get(index));
        }
        videoViews.put(userId, lpVideoView);
        LPAVMediaModel lpAVMediaModel = new LPAVMediaModel();
        lpAVMediaModel.streamId = streamId;
        lpAVMediaModel.userLinkType = publishLinkType;
        lpAVMediaModel.mediaType = LPConstants.LPMediaType.Video;
        lpAVMediaModel.userPublishIndex = publishIndex;
        lpAVMediaModel.userIpAddr = publishIp;
        lpAVMediaModel.userPort = port;
        lpAVMediaModel.playUrl = playUrl;
        lpAVMediaModel.videoOffset = index;
        lpAVMediaModel.isAudioOn = lpMediaModel.audioOn;
        lpAVMediaModel.isVideoOn = lpMediaModel.videoOn;
        playingStreams.put(userId, lpAVMediaModel);
        notifyPlayVideoSuccess(userId);
    }

    /**
     * Returns the key of the CDN whose push host equals ip, and 0 when there is no match or the
     * map is null or empty.
     */
    private int findCdnIndex(String ip, TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnDomains) {
        if (cdnDomains != null && cdnDomains.size() > 0) {
            for (Map.Entry<Integer, LPLoginModel.LPNetworkCDN> entry : cdnDomains.entrySet()) {
                if (ip.equals(entry.getValue().push)) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    /**
     * With consistency value 1 the publisher's own type is used. Otherwise a TCP publisher is
     * always pulled over TCP, and any other publisher follows the downlink type: a UDP publisher
     * with a TCP downlink is pulled over TCP.
     */
    private LPConstants.LPLinkType resolveLinkType(LPConstants.LPLinkType publishLinkType) {
        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency == 1) {
            return publishLinkType;
        }
        if (publishLinkType == LPConstants.LPLinkType.TCP) {
            return LPConstants.LPLinkType.TCP;
        }
        return downLinkType;
    }

    /**
     * Builds the pull URL. For TCP the stream name is made from room id, user id and index, and
     * the host is the pull host of the CDN whose push host equals ipAddr. For UDP the current
     * downlink server is used.
     */
    private String buildPlayUrl(LPConstants.LPLinkType pullLinkType, String userId, int index, String ipAddr) {
        if (pullLinkType == LPConstants.LPLinkType.TCP) {
            String streamName = StreamUrls.formatStreamName("" + mediaServerInfo.roomId, userId, index);
            String rtmpAddress = "";
            for (LPLoginModel.LPNetworkCDN lpNetworkCDN : mediaServerInfo.cdnDomains.values()) {
                if (ipAddr.equals(lpNetworkCDN.push)) {
                    rtmpAddress = lpNetworkCDN.pull;
                    break;
                }
            }
            if (TextUtils.isEmpty(rtmpAddress)) {
                // With no matching CDN, a host beginning with push has every occurrence of push
                // replaced by pull, so push1 becomes pull1; other hosts are used as given.
                if (ipAddr.startsWith("push")) {
                    ipAddr = ipAddr.replace("push", "pull");
                }
            } else {
                ipAddr = rtmpAddress;
            }
            return StreamUrls.buildRtmpAddress(ipAddr, streamName);
        } else {
            // UDP ignores ipAddr and userId and returns an empty URL when the server list is null
            // or the index is out of range.
            if (mediaServerInfo.downLinkServerList != null && mediaServerInfo.downLinkServerList.size() > downLinkServerIndex) {
                return StreamUrls.buildRtpUrl(mediaServerInfo.downLinkServerList.get(downLinkServerIndex).ipAddr,
                        mediaServerInfo.downLinkServerList.get(downLinkServerIndex).port);
            }
        }
        return "";
    }

    @Override
    public void playAVClose(String userId) {
        //必须是主线程
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException("must be called from Android main thread");
        }
        // Closing a user with no open stream only logs the current playing set.
        stopPlayingUser(userId);

        logCurrentPlaying();
    }

    /**
     * Closes the user's player stream and forgets it: removes it from playingStreams, videoViews
     * and videoDefinitionMap, then notifies close. Callers that need the view afterwards must read
     * it before this call.
     */
    private void stopPlayingUser(String userId) {
        if (!playingStreams.containsKey(userId)) {
            return;
        }
        LPLogger.e("playAVClose " + userId);
        LPLogger.d("******LPPlayerImpl", "playAVCloseInternal : " + userId + " : " + playingStreams.get(userId).streamId);
        livePlayer.playAVClose(playingStreams.get(userId).streamId);
        playingStreams.remove(userId);

        if (videoViews.get(userId) != null) {
            videoViews.remove(userId);
        }

        videoDefinitionMap.remove(String.valueOf(userId));

        notifyPlayClose(userId);
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return downLinkType;
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType lpLinkType) {
        if (!linkTypeChangeable) {
            return false;
        }
        // Only a real change replays the streams, and not under consistency value 1, where streams
        // keep the publisher's type. An unchanged type is still emitted and still returns true.
        if (downLinkType != lpLinkType) {
            downLinkType = lpLinkType;
            if (sdkContext.getPartnerConfig().liveLinkTypeConsistency != 1) {
                replayAllStreams();
            }
        }
        linkTypeSubject.onNext(lpLinkType);
        return true;
    }

    @Override
    public boolean setLinkTypeTcpWithCdn(String cdnDomain) {
        if (!linkTypeChangeable) {
            return false;
        }
        // The CDN and TCP are set even if TCP was already active, and streams are replayed so that
        // the next subscribe requests carry the new CDN.
        preferredCdn = cdnDomain;
        downLinkType = LPConstants.LPLinkType.TCP;
        if (sdkContext.getPartnerConfig().liveLinkTypeConsistency != 1) {
            replayAllStreams();
        }
        linkTypeSubject.onNext(LPConstants.LPLinkType.TCP);
        return true;
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        // Values emitted while a subscriber has no outstanding demand are dropped rather than
        // buffered.
        return linkTypeSubject.toFlowable(BackpressureStrategy.DROP);
    }

    @Override
    public boolean switchUdpDownLinkServer() {
        // Needs at least two servers. With three servers the index goes 0, 1, 2, then back to 0,
        // and every stream is replayed on the new server.
        if (mediaServerInfo.downLinkServerList != null && mediaServerInfo.downLinkServerList.size() > 1) {
            downLinkServerIndex = (++downLinkServerIndex) % mediaServerInfo.downLinkServerList.size();
            replayAllStreams();
            return true;
        }
        return false;
    }

    /**
     * 重新拉所有的流
     */
    private void replayAllStreams() {
        // Closes and reopens every playing stream with its current media type and definition, so
        // new link-type or server settings take effect. Holding the object lock keeps two replays
        // from running at once.
        synchronized (LPPlayerImpl.this) {
            if (playingStreams.size() == 0) {
                return;
            }
            // The old map is only iterated. Each entry is first put into the new map so that
            // stopPlayingUser finds and closes it, and is removed again there before the replay
            // adds the fresh stream.
            ConcurrentHashMap<String, LPAVMediaModel> copyMap = this.playingStreams;
            playingStreams = new ConcurrentHashMap<>();
            for (Map.Entry<String, LPAVMediaModel> entry : copyMap.entrySet()) {
                String userId = entry.getKey();
                LPAVMediaModel streamInfo = entry.getValue();
                playingStreams.put(userId, streamInfo);
                LPVideoView lpVideoView = videoViews.get(userId);
                // The offset is read before stopPlayingUser removes the entry.
                int videoDef = streamInfo.videoOffset;
                stopPlayingUser(userId);
                if (streamInfo.mediaType == LPConstants.LPMediaType.Video && lpVideoView != null) {
                    LPMediaModel lpMediaModel = userMediaModels.get(userId);
                    LPLogger.d(TAG, "replayAll : ip " + lpMediaModel.publishServer.ipAddr + " : port " + lpMediaModel.publishServer.port);
                    //videoOffset 为清晰度下标加 7
                    int definitionIndex = videoDef > 7 ? videoDef - 7 : videoDef;
                    if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > definitionIndex) {
                        playVideo(userId, lpVideoView, lpMediaModel.videoDefinitions.get(definitionIndex));
                    } else {
                        playVideo(userId, lpVideoView, null);
                    }
                } else {
                    // Audio streams, and video streams whose view is gone, are replayed as audio.
                    playAudio(userId);
                }
            }
            copyMap.clear();
        }
    }

    /**
     * Maps the stream id to its user, forwards the lag count to the listener, and stores it on the
     * stream model. An unknown stream id only prints the exception.
     */
    void notifyPlayLag(int streamId, int streamBlockCount, LPAVListener playerListeners) {
        String userId = null;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        if (playerListeners != null) {
            playerListeners.onPlayLag(userId, streamBlockCount);
        }
        // The stream model must still be in playingStreams here; it is read without a null check.
        LPAVMediaModel streamInfo = playingStreams.get(userId);
        if (streamInfo.streamBlockCount != streamBlockCount) {
            streamInfo.streamBlockCount = streamBlockCount;
        }
    }

    /**
     * Handles the player's request to switch a stream. TCP publishers are simply replayed. For
     * others the switch count grows on a UDP downlink, the listener is told, and the stream moves
     * to the next CDN or is subscribed again, depending on the downlink type.
     */
    void notifyPlaySwitch(int streamId, LPAVListener playerListeners) {
        String userId = null;
        try {
            // The key is turned into a media id before the lookups below, so those lookups use the
            // media id.
            userId = getMediaIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }


        LPAVMediaModel streamInfo = playingStreams.get(userId);
        if (lpMediaModel.link_type == LPConstants.LPLinkType.TCP) {
            LPVideoView lpVideoView = videoViews.get(userId);
            if (streamInfo.mediaType == LPConstants.LPMediaType.Video && lpVideoView != null) {
                playVideo(userId, lpVideoView);
            } else {
                playAudio(userId);
            }
        } else {
            // Only switches on a UDP downlink are counted.
            if (downLinkType == LPConstants.LPLinkType.UDP) {
                streamInfo.streamSwitchCount += 1;
            }
            if (playerListeners != null) {
                playerListeners.onPlaySwitch(userId, streamInfo.userLinkType, streamInfo.mediaType, streamInfo.streamSwitchCount);
            }

            //切换流
            if (downLinkType == LPConstants.LPLinkType.TCP) {
                switchTcpStream(userId, streamInfo.mediaType == LPConstants.LPMediaType.Audio);
            } else if (downLinkType == LPConstants.LPLinkType.UDP) {
                switchUdpStream(userId, streamInfo.mediaType == LPConstants.LPMediaType.Audio);
            }
        }
    }

    /**
     * Advances the user's stored CDN position and returns the push host of the CDN whose key is
     * that position modulo the CDN count. With stored position 0 and three CDNs the result is the
     * entry with key 1; without a switch model key 0 is used. A missing key gives an empty string.
     */
    private String nextCdnPushUrl(String userId) {
        TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnMap = mediaServerInfo.cdnDomains;

        LPSwitchModel lpSwitchModel = switchModelMap.get(userId);
        int tcpIndex = 0;
        if (lpSwitchModel != null) {
            tcpIndex = ++lpSwitchModel.tcpIndex;
        }

        int index = tcpIndex % cdnMap.size();
        LPLoginModel.LPNetworkCDN lpNetworkCDN = cdnMap.get(index);
        if (lpNetworkCDN != null) {
            return lpNetworkCDN.push;
        }
        return "";
    }

    /**
     * Closes the user's stream and reopens it on the next CDN host through playAV, which takes no
     * view, using the publisher's port; the new stream model replaces the old one.
     */
    private void switchTcpStream(String userId, boolean isAudio) {
        //关闭流
        stopPlayingUser(userId);
        LPMediaModel lpMediaModel = userMediaModels.get(userId);

        if (lpMediaModel == null) {
            return;
        }

        LPConstants.LPLinkType publishLinkType = resolveLinkType(lpMediaModel.link_type);
        int publishIndex = lpMediaModel.publishIndex;

        String pushIp = nextCdnPushUrl(userId);
        int port = lpMediaModel.publishServer.port;
        //build url
        String playUrl = buildPlayUrl(publishLinkType, userId, publishIndex, pushIp);
        int lastStreamId = livePlayer.playAV(playUrl, isAudio, Integer.parseInt(userId), pushIp, port);
        LPAVMediaModel newMediaModel = new LPAVMediaModel();
        newMediaModel.streamId = lastStreamId;
        newMediaModel.userLinkType = publishLinkType;
        if (isAudio) {
            newMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        } else {
            newMediaModel.mediaType = LPConstants.LPMediaType.Video;
        }
        newMediaModel.userPublishIndex = publishIndex;
        newMediaModel.userIpAddr = pushIp;
        newMediaModel.userPort = port;
        playingStreams.put(userId, newMediaModel);

        // Success is announced only when listeners are set.
        if (playerListeners == null) {
            return;
        }
        if (isAudio) {
            notifyPlayAudioSuccess(userId);
        } else {
            notifyPlayVideoSuccess(userId);
        }
    }

    /**
     * Closes the user's stream and subscribes again with isRetry set. The view is put back after
     * stopPlayingUser removes it, so the response handler can still find it.
     */
    private void switchUdpStream(String userId, boolean isAudio) {
        LPLogger.d("******LPPlayerImpl", "switchUdp");
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }
        LPVideoView lpVideoView = videoViews.get(userId);
        stopPlayingUser(userId);
        if (lpVideoView != null) {
            videoViews.put(userId, lpVideoView);
        }

        requestMediaSubscribe2(userId, isAudio ?  LPConstants.LPMediaType.Audio : LPConstants.LPMediaType.Video, null, true);
    }

    /**
     * A user already playing is skipped when its media model has skipRelease equal to 1; otherwise
     * the old stream is closed here, so callers that get false start from a closed stream. A
     * playing user must have a media model.
     */
    private boolean shouldSkipPlayAudio(String userId) {
        if (playingStreams.containsKey(userId)) {
            boolean skipRelease = userMediaModels.get(userId).skipRelease == 1;
            if (skipRelease) {
                LPLogger.d("******LPPlayerImpl", "shouldSkipPlayAudio " + userId + " : true");
                return true;
            } else {
                stopPlayingUser(userId);
            }
        }
        LPLogger.d("******LPPlayerImpl", "shouldSkipPlayAudio " + userId + " : false");
        return false;
    }

    /**
     * Opens a UDP audio stream from a subscribe response, using the debug address when active, and
     * fills streamInfo for the caller to register.
     */
    private void playAudioInternalUdp(String userId, LPIpAddress lpIpAddr, LPAVMediaModel streamInfo) {

        if (shouldSkipPlayAudio(userId)) return;
        boolean notDisconnected = TextUtils.isEmpty(disconnectedUsers.get(userId));
        if (notDisconnected && debugLinkModel != null) {
            //调试模式下，未断线的用户改用调试地址拉流
            lpIpAddr.ipAddr = debugLinkModel.ip;
            lpIpAddr.port = debugLinkModel.port;
            LPLogger.d("******LPPlayerImpl", "playAudioInternalUDP : debug");
        } else {
            disconnectedUsers.remove(userId);
        }
        String playUrl = StreamUrls.buildRtpUrl(lpIpAddr.ipAddr, lpIpAddr.port);
        LPIpAddress publishIpAddr = userMediaModels.get(userId).publishServer;
        final String publishIp = publishIpAddr.ipAddr;
        int publishPort = publishIpAddr.port;
        LPLogger.d("******LPPlayerImpl", "playAudioInternalUDP : " + playUrl + " : " + publishIp);
        // The player gets the RTP pull URL together with the publisher's server address, and no
        // view.
        int streamId = livePlayer.playAV(playUrl, true, Integer.parseInt(userId), publishIp, publishPort, null);
        streamInfo.streamId = streamId;
        streamInfo.userPublishIndex = userMediaModels.get(userId).publishIndex;
        streamInfo.playUrl = playUrl;
    }

    /**
     * Opens a TCP audio stream from a subscribe response; unlike video, the stream name uses the
     * plain user id with no offset.
     */
    private void playAudioInternalTcp(String userId,
                                      LPResRoomMediaSubscribeResModel.LPMediaSubscribeResTCPModel tcpModel,
                                      LPAVMediaModel streamInfo) {
        if (shouldSkipPlayAudio(userId)) return;
        int publishIndex = userMediaModels.get(userId).publishIndex;
        String streamName = StreamUrls.formatStreamName("" + mediaServerInfo.roomId, "" + userId,
                publishIndex);
        String playUrl = StreamUrls.buildRtmpAddress(tcpModel.pull, streamName);
        int streamId = livePlayer.playAV(playUrl, true, Integer.parseInt(userId), "", 0, null);
        streamInfo.streamId = streamId;
        streamInfo.userPublishIndex = userMediaModels.get(userId).publishIndex;
        streamInfo.playUrl = playUrl;
    }

    /**
     * Opens audio for a user without a session straight from publish data, choosing the host and
     * switch position the same way as playVideoInternal but with no offset.
     */
    private void playAudioInternal(String userId) {
        if (shouldSkipPlayAudio(userId)) {
            return;
        }

        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }

        LPConstants.LPLinkType publishLinkType = resolveLinkType(lpMediaModel.link_type);
        int publishIndex = lpMediaModel.publishIndex;

        String publishIp = lpMediaModel.publishServer.ipAddr;
        int port = lpMediaModel.publishServer.port;
        if (publishLinkType == LPConstants.LPLinkType.TCP) {
            if (lpMediaModel.link_type == LPConstants.LPLinkType.UDP) {
                TreeMap<Integer, LPLoginModel.LPNetworkCDN> cdnMap = mediaServerInfo.cdnDomains;
                LPLoginModel.LPNetworkCDN firstCdn = cdnMap.firstEntry().getValue();
                String firstCdnPush = firstCdn.push;
                if (!TextUtils.isEmpty(firstCdnPush)) {
                    publishIp = firstCdnPush;
                }
            }
            LPSwitchModel lpSwitchModel = new LPSwitchModel();
            lpSwitchModel.tcpIndex = findCdnIndex(publishIp, mediaServerInfo.cdnDomains);
            lpSwitchModel.udpIndex = -1;
            switchModelMap.put(userId, lpSwitchModel);
        } else if (publishLinkType == LPConstants.LPLinkType.UDP) {
            LPSwitchModel lpSwitchModel = new LPSwitchModel();
            lpSwitchModel.tcpIndex = -1;
            lpSwitchModel.udpIndex = resolveServerIndex(publishIp, mediaServerInfo.downLinkServerList);
            switchModelMap.put(userId, lpSwitchModel);
        }
        String playUrl = buildPlayUrl(publishLinkType, userId, publishIndex, publishIp);
        LPLogger.d("******LPPLayerImpl", "playAudioInternal : " + playUrl + " : ipAddr " + publishIp);
        int streamId;
        // TCP pulls pass an empty publisher ip and port 0, while UDP pulls pass the publisher's
        // address.
        if (publishLinkType == LPConstants.LPLinkType.TCP) {
            streamId = livePlayer.playAV(playUrl, true, Integer.parseInt(userId), "", 0, null);
        } else {
            streamId = livePlayer.playAV(playUrl, true, Integer.parseInt(userId), publishIp, port, null);
        }
        LPAVMediaModel lpAVMediaModel = new LPAVMediaModel();
        lpAVMediaModel.streamId = streamId;
        lpAVMediaModel.userLinkType = publishLinkType;
        lpAVMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        lpAVMediaModel.userPublishIndex = publishIndex;
        lpAVMediaModel.userIpAddr = publishIp;
        lpAVMediaModel.userPort = port;
        lpAVMediaModel.playUrl = playUrl;
        playingStreams.put(userId, lpAVMediaModel);
        notifyPlayAudioSuccess(userId);
    }

    private void logCurrentPlaying() {
        for (String playing :playingStreams.keySet()) {
            LPLogger.i("current playing:" + playing);
        }
    }

    /**
     * 切换udp媒体流的ip和port
     */
    public void switchUdpIpAndPort(String ip, int port) {
        // Moves every user not publishing over TCP to the given UDP ip and port. A user with video
        // on and a registered view gets video at offset 0; everyone else gets audio. TCP
        // publishers and users without a model are left alone.
        for (String userId : userMediaModels.keySet()) {
            LPMediaModel userMediaModel = userMediaModels.get(userId);
            if (userMediaModel == null || userMediaModel.link_type == LPConstants.LPLinkType.TCP) {
                LPLogger.d("******LPPlayerImpl", "switchUDPIpAndPort : null or tcp");
                continue;
            }
            //判断视频窗口是否存在，来决定播放视频还是音频
            boolean videoOn = userMediaModel.isVideoOn();
            // The view is read before stopPlayingUser removes it.
            LPVideoView lpVideoView = videoViews.get(userId);
            stopPlayingUser(userId);
            if (videoOn && lpVideoView != null) {
                switchUdpVideo(userId, lpVideoView, 0, ip, port);
            } else {
                switchUdpAudio(userId, ip, port);
            }
        }
    }

    /**
     * Reopens a user's audio from the given UDP address while recording the publisher's address,
     * type and index on the stream model.
     */
    private void switchUdpAudio(String userId, String udpIp, int udpPort) {
        if (shouldSkipPlayAudio(userId)) return;
        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        if (lpMediaModel == null) {
            return;
        }
        LPConstants.LPLinkType publishLinkType = resolveLinkType(lpMediaModel.link_type);
        int index = lpMediaModel.publishIndex;
        String ipAddr = lpMediaModel.publishServer.ipAddr;
        int port = lpMediaModel.publishServer.port;

        LPSwitchModel lpSwitchModel = new LPSwitchModel();
        lpSwitchModel.tcpIndex = -1;
        lpSwitchModel.udpIndex = resolveServerIndex(ipAddr, mediaServerInfo.downLinkServerList);
        switchModelMap.put(userId, lpSwitchModel);

        LPLogger.d("******LPPlayerImpl", "switchUPDAudio : " + udpIp + " : publish.ipAdd " + ipAddr);
        // The pull URL comes from the given address, not from the publisher's server.
        String playUrl = StreamUrls.buildRtpUrl(udpIp, udpPort);

        int lastStreamId = livePlayer.playAV(playUrl, true, Integer.parseInt(userId), ipAddr, port, null);
        LPAVMediaModel lpAVMediaModel = new LPAVMediaModel();
        lpAVMediaModel.streamId = lastStreamId;
        lpAVMediaModel.userLinkType = publishLinkType;
        lpAVMediaModel.mediaType = LPConstants.LPMediaType.Audio;
        lpAVMediaModel.userPublishIndex = index;
        lpAVMediaModel.userIpAddr = ipAddr;
        lpAVMediaModel.userPort = port;
        lpAVMediaModel.playUrl = playUrl;
        playingStreams.put(userId, lpAVMediaModel);
        notifyPlayAudioSuccess(userId);
    }

    /**
     * Reopens a user's video from the given UDP address at the given offset while recording the
     * publisher's address on the stream model. The view is registered again after the stream
     * opens.
     */
    private void switchUdpVideo(String userId, LPVideoView lpVideoView, int index, String udpIp, int udpPort) {
        if (shouldSkipPlayVideo(userId, lpVideoView)) {
            return;
        }
        stopPlayingUser(userId);

        View view = obtainRenderView(lpVideoView);

        LPMediaModel lpMediaModel = userMediaModels.get(userId);
        LPConstants.LPLinkType publishLinkType = resolveLinkType(lpMediaModel.link_type);
        int publishIndex = lpMediaModel.publishIndex;
        String ipAddr = lpMediaModel.publishServer.ipAddr;
        int port = lpMediaModel.publishServer.port;

        LPSwitchModel lpSwitchModel = new LPSwitchModel();
        lpSwitchModel.tcpIndex = -1;
        lpSwitchModel.udpIndex = resolveServerIndex(ipAddr, mediaServerInfo.downLinkServerList);
        switchModelMap.put(userId, lpSwitchModel);

        LPLogger.d("******LPPlayerImpl", "switchUPDVideo : " + udpIp + " : publish.ipAdd " + ipAddr);
        String playUrl = StreamUrls.buildRtpUrl(udpIp, udpPort);

        int streamId = livePlayer.playAVStart(playUrl, false, Integer.parseInt(userId), ipAddr, port, view, index);

        LPLogger.e("playAV:" + userId);

        if (lpMediaModel.videoDefinitions != null && lpMediaModel.videoDefinitions.size() > index) {
            videoDefinitionMap.put(userId, lpMediaModel.videoDefinitions.get(index));
        }
        videoViews.put(userId, lpVideoView);

        LPAVMediaModel lpAVMediaModel = new LPAVMediaModel();
        lpAVMediaModel.streamId = streamId;
        lpAVMediaModel.userLinkType = publishLinkType;
        lpAVMediaModel.mediaType = LPConstants.LPMediaType.Video;
        lpAVMediaModel.userPublishIndex = publishIndex;
        lpAVMediaModel.userIpAddr = ipAddr;
        lpAVMediaModel.userPort = port;
        lpAVMediaModel.playUrl = playUrl;
        lpAVMediaModel.videoOffset = index;
        lpAVMediaModel.isAudioOn = lpMediaModel.audioOn;
        lpAVMediaModel.isVideoOn = lpMediaModel.videoOn;
        playingStreams.put(userId, lpAVMediaModel);
        notifyPlayVideoSuccess(userId);
    }

    //下行为TCP时，学生和助教切换为udp
    void fallbackToUdpIfNeeded() {
        // Only a TCP downlink is changed, and only when the current user is a student or an
        // assistant; setLinkType still refuses while the link type is locked.
        if (getLinkType() != LPConstants.LPLinkType.TCP) {
            return;
        }
        boolean includeStudent = sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Student;
        boolean includeAssistant = sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
        boolean containsStudentOrAssistant = includeStudent || includeAssistant;
        if (containsStudentOrAssistant) {
            setLinkType(LPConstants.LPLinkType.UDP);
        }
    }

    @Override
    public Map<Object, Object> getStreamInfo(int streamId) {
        // A stream id of -1, or a stream the player has no info for, gives null.
        Map<Object, Object> map = null;
        if (streamId != -1 && livePlayer != null && livePlayer.getStreamInfo(streamId) != null) {
            map = livePlayer.getStreamInfo(streamId).getPlayInfoObject();
        }
        return map;
    }

    void notifyAVPlayFailed(int streamId, LPAVListener playerListeners) {
        // Maps the stream id to its user and reports the play failure; unknown stream ids are only
        // printed.
        String userId = null;
        try {
            userId = getUserIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        if (playerListeners != null) {
            playerListeners.onAVPlayFailed(userId);
        }
    }

    void notifyAVDownDisconnect(int streamId, LPAVListener playerListeners) {
        String userId = null;
        try {
            userId = getUserIdByStreamId(streamId);
            // The user is marked disconnected only when the stream id resolves; the mark makes the
            // next UDP play skip the debug address.
            disconnectedUsers.put(userId, userId);
        }catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }
        if (playerListeners != null) {
            playerListeners.onAVDownDisconnect(userId);
        }
    }

    void onAVPlaySuccess(int streamId) {
        try {
            // The ready notice is keyed by media id, not by the raw key.
            String mediaId = getMediaIdByStreamId(streamId);
            notifyReadyToPlay(mediaId);
        }catch (InvalidMediaStatusException e) {
            e.printStackTrace();
        }
    }

    //连接失败
    void notifyAVConnectFailed(int streamId, LPAVListener playerListeners) {
        // Maps the stream id to its user and reports the connection failure; unknown stream ids
        // are only printed.
        String userId = null;
        try {
            userId = getUserIdByStreamId(streamId);
        }catch (InvalidMediaStatusException e) {
            e.printStackTrace();
            return;
        }

        if (playerListeners != null) {
            playerListeners.onAVConnectFailed(userId);
        }
    }

    void clearPendingStates() {
    }

    @Override
    public boolean isVideoPlaying(String userId) {
        // Playing video means having a registered view, so it stays true while a session user
        // waits for the subscribe response. An empty id throws.
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("userId == null");
        }
        LPVideoView view = videoViews.get(userId);
        return view != null;
    }

    @Override
    public boolean isRemoteVideoAvailable(String userId) {
        // The flag was copied from the media model when the stream opened and does not follow
        // later model changes.
        return playingStreams.get(userId) != null && playingStreams.get(userId).isVideoOn;
    }

    @Override
    public boolean isRemoteAudioAvailable(String userId) {
        return playingStreams.get(userId) != null && playingStreams.get(userId).isAudioOn;
    }

    @Override
    public void replay(String userId) {
        // Users with a view replay video at their first definition; others are closed and replayed
        // as audio.
        if (isVideoPlaying(userId)) {
            playVideo(userId, videoViews.get(userId));
        } else {
            playAVClose(userId);
            playAudio(userId);
        }
    }

    @Override
    public void mute() {
        // Mutes or unmutes the player's whole output, not a single user.
        livePlayer.setOutputMute(true);
    }

    @Override
    public void unMute() {
        livePlayer.setOutputMute(false);
    }

    @Override
    public Observable<LPVideoSizeModel> getObservableOfVideoSizeChange() {
        // hide exposes the events without letting callers push into the subject.
        return videoSizeSubject.hide();
    }

    @Override
    public void enableSpeakerPhone(boolean open) {
        // Switches the shared audio route of the device; nothing happens if the system gives no
        // AudioManager.
        AudioManager audioManager = (AudioManager) sdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(open);
        }
    }

    /**
     * Scans the open streams for the stream id and returns its key converted to a media id; throws
     * InvalidMediaStatusException when no stream matches.
     */
    private String getMediaIdByStreamId(int streamId) {
        for (Map.Entry<String, LPAVMediaModel> entry : playingStreams.entrySet()) {
            if (entry.getValue().streamId == streamId) {
                return LPMediaIdUtils.getMediaIdFromFakeUserId(entry.getKey());
            }
        }
        throw new InvalidMediaStatusException("INVALID_STREAM_ID " + streamId);
    }

    /**
     * Same scan as getMediaIdByStreamId but returns the key itself.
     */
    private String getUserIdByStreamId(int streamId) {
        for (Map.Entry<String, LPAVMediaModel> entry : playingStreams.entrySet()) {
            if (entry.getValue().streamId == streamId) {
                return entry.getKey();
            }
        }
        throw new InvalidMediaStatusException("INVALID_STREAM_ID " + streamId);
    }

    @Override
    public ConcurrentHashMap<String, LPAVMediaModel> getChmUserStream() {
        // Returns the live map; replayAllStreams later assigns a new map to the field, so a
        // reference taken before that goes stale.
        return playingStreams;
    }

    public String buildRoomStreamUrl(String publishUserId, int publishIndex) {
        // Builds the same stream name used for TCP pulls, from room id, user id and publish index.
        return StreamUrls.formatStreamName("" + mediaServerInfo.roomId, "" + publishUserId, publishIndex);
    }

    @Override
    public void release() {
        // The base class is released first, then the event subscriptions, listeners and per-user
        // maps are cleared.
        super.release();
        unSubscribeObservers();
        if (playerListeners != null) {
            playerListeners.clear();
            playerListeners = null;
        }
        playingStreams.clear();
        videoViews.clear();
        subscribeCacheMap.clear();
        videoDefinitionMap.clear();
    }

    /**
     * Turns a player size callback into a size event keyed by media id; an unknown stream leaves
     * the id null and nothing is emitted.
     */
    void onStreamVideoSizeChanged(int streamId, int videoWidth, int videoHeight) {
        String userId = null;
        try {
            userId = getMediaIdByStreamId(streamId);
        } catch (InvalidMediaStatusException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        videoSizeSubject.onNext(new LPVideoSizeModel(String.valueOf(userId), videoWidth, videoHeight));
    }

    private int resolveServerIndex(String ip, ArrayList<LPIpAddress> ipAddrs) {
        return 0;
    }

    @Override
    public PublishSubject<DebugLinkConfig> getDebugPublishSubject() {
        return debugSubject;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        // An empty Flowable completes at once without emitting anything.
        return Flowable.empty();
    }

    /**
     * Restarts a one-second ticker that recomputes packet-loss averages; Observable.interval runs
     * it on RxJava's computation scheduler, not on the main thread.
     */
    private void startLossRateMonitor() {
        LPRxUtils.dispose(lossRateDisposable);
        lossRateDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribe(this::updatePacketLossStats);
    }

    /**
     * For each UDP stream, reads the player's loss rate for that stream's media type, adds it to
     * the user's sample queue, and publishes the average of the queued samples as remote stream
     * stats.
     */
    @SuppressWarnings("unchecked")
    private void updatePacketLossStats(Long integer) {
        for (Map.Entry<String, LPAVMediaModel> entry : getChmUserStream().entrySet()) {
            if (entry.getValue().userLinkType == LPConstants.LPLinkType.TCP || entry.getValue() == null) {
                continue;
            }
            Map<Object, Object> streamInfo = getStreamInfo(entry.getValue().streamId);

            // The player info must hold a stream map with integer videoLossRate and audioLossRate
            // entries, since both are unboxed.
            if (streamInfo != null && streamInfo.containsKey("stream")) {
                Map<String, Object> streamMap  = (Map<String, Object>) streamInfo.get("stream");
                int lossRate = (Integer) streamMap.get("videoLossRate");
                int audioLossRate = (Integer) streamMap.get("audioLossRate");
                int totalLossRate = (Integer) streamMap.get(entry.getValue().mediaType == LPConstants.LPMediaType.Video ? "videoLossRate" : "audioLossRate");

                LimitedQueue<Integer> limitedQueue;
                // The first sample for a user creates its queue, constructed with the partner
                // config's packetLossDuration.
                if (packetLossQueues.containsKey(entry.getKey())) {
                    limitedQueue = (LimitedQueue<Integer>) packetLossQueues.get(entry.getKey());
                    limitedQueue.add(totalLossRate);

                } else {
                    limitedQueue = new LimitedQueue<>(sdkContext.getPartnerConfig().packetLossDuration);
                    limitedQueue.add(totalLossRate);
                    packetLossQueues.put(entry.getKey(), limitedQueue);
                }

                LPLogger.d(TAG, "userId=" + entry.getKey() + ", mediaType=" + entry.getValue().mediaType + ", lossRate=" + lossRate + ", audioLossRate=" + audioLossRate);

                // The average is taken over the samples now in the queue: samples 2, 4 and 6 give
                // 12 divided by 3, which is 4.0.
                double lossRateTotal = 0d;
                for (Integer aver : limitedQueue) {
                    lossRateTotal += aver;
                }
                BJYRtcEventObserver.RemoteStreamStats remoteStreamStats = new BJYRtcEventObserver.RemoteStreamStats();
                remoteStreamStats.uid = entry.getKey();
                // Video streams report the average as video loss, and audio streams as audio loss.
                if (entry.getValue().mediaType == LPConstants.LPMediaType.Video) {
                    remoteStreamStats.receivedVideoLostRate = lossRateTotal / limitedQueue.size();
                } else {
                    remoteStreamStats.receivedAudioLossRate = lossRateTotal / limitedQueue.size();
                }
                setRemoteStreamStats(remoteStreamStats);
            }
        }
    }
}
