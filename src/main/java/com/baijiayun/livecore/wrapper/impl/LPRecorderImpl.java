/*
 * Publishes the local camera and microphone through a LivePlayer, over TCP to an RTMP URL or over
 * UDP to an RTP URL. A stream can only start once the room server has granted a publish session.
 * publish() goes to publishOnTcp or publishOnUdp. With no session, these call requestPublish and
 * return. The server reply reaches onMediaPublishRes, which stores the session, ip and port, calls
 * publish() again and replays any attach calls that were held back. publishSession, audioMuted,
 * the pending flags, linkSwitching and debugLinkEvent are shared by these paths. Camera, mic,
 * resolution, beauty and link-type state are exposed through LPKVOSubject fields.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.ixtavan.baijiashilian.liveplayer.camera.CameraGLSurfaceView;
import com.ixtavan.baijiashilian.liveplayer.camera.CameraGLTextureView;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaPublishReqModel;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;
import com.baijiayun.livecore.wrapper.streamurl.StreamUrls;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * 音视频封装核心类
 */

public class LPRecorderImpl implements IDebugLink,LPRecorder {

    /**
     * The tag is taken from the LPRecorder interface, so log lines from this class carry the
     * interface's name.
     */
    private final String TAG = LPRecorder.class.getName();

    /**
     * 上麦请求标识
     */
    private boolean publishRequested = false;
    /**
     * Starts true and flips on every switchCamera call; it is never read back from the device, so
     * it only tracks the toggles made through this class.
     */
    private boolean frontCamera = true;

    /**
     * True when the mic was turned off while video stayed attached: the player keeps audio
     * attached but muted. isAudioAttached treats this as off. It is cleared by detachVideo,
     * stopPublishingInternal and a successful attachAudio.
     */
    private boolean audioMuted;
    /**
     * 标记等待开启视频
     */
    private boolean pendingAttachVideo;
    /**
     * 标记等待开启音频
     */
    private boolean pendingAttachAudio;

    /**
     * 推流 id (内部使用)
     */
    private int streamId = -1;
    /**
     * 缓存流名
     */
    private String streamName = "";

    /**
     * Set from the server's publish response and cleared to null on every unpublish or link
     * switch. While it is empty, publishOnTcp and publishOnUdp request a new session instead of
     * publishing, and attachAudio and attachVideo only mark themselves pending.
     */
    public String publishSession;


    /**
     * serverIp and serverPort come from the publish response or from switchUDPLink. preferredCdn
     * is set by setTcpWithCdn, cleared when switching to UDP, and sent with a publish request only
     * when non-empty.
     */
    private String serverIp, preferredCdn;
    private int serverPort;

    private LPSDKContext sdkContext;

    /**
     * 流媒体服务器信息
     */
    private LPMediaServerInfoModel mediaServerInfo;

    /**
     * Only publishIndex % 999 goes into stream names, so 1000 gives index 1. setLinkType
     * increments it only when avConfig.indexChange is 0.
     */
    private int publishIndex;

    @Override
    public void takeVideoScreenshot(String fileName) {

    }

    /**
     * 当前直播间是否可切换连麦方式
     */
    private boolean linkTypeChangeable;
    /**
     * 上行是否正在变化
     */
    private boolean linkSwitching = false;


    /**
     * The attach, detach and state-query methods check it for null before use.
     */
    private LivePlayer livePlayer;
    /**
     * 本地预览视图
     */

    private View previewView;

    /**
     * Created once and then updated in place by getResolution, so a caller holding an earlier
     * result sees its width and height change.
     */
    private LPMediaResolutionModel resolutionModel;

    /**
     * Initialised from mediaServerInfo.upLinkType. setLinkType writes it without notifying.
     * Observers hear the new value only when onMediaPublishRes re-sets it after the switch.
     */
    private LPKVOSubject<LPConstants.LPLinkType> linkTypeSubject;

    /**
     * Mirrors whether video is attached; set by attachVideo, detachVideo and
     * stopPublishingInternal.
     */
    public LPKVOSubject<Boolean> cameraOnSubject;

    /**
     * Mirrors whether the mic is on. A muted mic counts as off here.
     */
    public LPKVOSubject<Boolean> micOnSubject;

    /**
     * Starts true. It changes only through the TYPE_DEBUG_AV_SWITCH branch of onDebugLinkEvent and
     * is exposed by getObservableDebugStateUI.
     */
    public LPKVOSubject<Boolean> debugState;

    private LPKVOSubject<Boolean> beauty;

    private LPKVOSubject<LPConstants.LPResolutionType> resolutionSubject;

    /**
     * Public and created without an initial value; getObservableOfAudioData builds its stream from
     * this subject's changes.
     */
    public LPKVOSubject<byte[]> audioDataSubject;

    /**
     * All fields are filled before subscribeObservers runs, so every event handler works on an
     * initialised object. The three definition presets read the room's audio codec, so sdkContext
     * must already hold room info.
     */
    LPRecorderImpl(LivePlayer livePlayer,
                   LPMediaServerInfoModel mediaServerInfo,
                   LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        this.livePlayer = livePlayer;
        this.mediaServerInfo = mediaServerInfo;
        publishIndex = 0;
        linkTypeSubject = new LPKVOSubject<>(mediaServerInfo.upLinkType);
        cameraOnSubject = new LPKVOSubject<>(false);
        micOnSubject = new LPKVOSubject<>(false);
        debugState = new LPKVOSubject<>(true);
        beauty = new LPKVOSubject<>(false);
        resolutionSubject = new LPKVOSubject<>(LPConstants.LPResolutionType.LOW);
        audioDataSubject = new LPKVOSubject<>();
        linkTypeSubject.setParameter(mediaServerInfo.upLinkType);

        // Each preset pairs a VideoDefinition with fixed numeric parameters and the room audio
        // codec. requestPublish sends only currentDefinition, which applyResolution swaps among
        // these three.
        definitionStd = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.Std, 320, 240, 15, 196, sdkContext.getRoomInfo().audioCodec);
        definitionHigh = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition.High, 640, 480, 15, 400, sdkContext.getRoomInfo().audioCodec);
        definition720 = new LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition._720P, 1280, 720, 25, 1000, sdkContext.getRoomInfo().audioCodec);
        // Std is the starting preset, matching the LOW value resolutionSubject starts with.
        currentDefinition = definitionStd;

        resolveLinkTypeChangeable();

        subscribeObservers();
    }


    /**
     * When consistency is 0, anyone may change the link type. Otherwise only a Teacher may, and
     * only if the login model's teacherSwitchable is 1. Example: consistency 1 with a student
     * gives false, so setLinkType returns false until onLinkTypeChange recomputes the flag.
     */
    private void resolveLinkTypeChangeable() {
        LPConstants.LPUserType userType = sdkContext.getCurrentUser().getType();
        int consistency = sdkContext.getPartnerConfig().liveLinkTypeConsistency;
        if (consistency == 0) {//一致
            linkTypeChangeable = true;
        } else {//不一致
            if (userType == LPConstants.LPUserType.Teacher) {
                linkTypeChangeable = sdkContext.getRoomLoginModel().teacherSwitchable == 1;
            } else {
                linkTypeChangeable = false;
            }
        }
    }

    /**
     * The control and deny subjects are created before their sources are subscribed, so handlers
     * can forward events into them at once. Each Disposable is kept so unSubscribeObservers can
     * end it.
     */
    private void subscribeObservers() {
        reLoginDisposable = sdkContext.getReLoginPublishSubject()
                .subscribe(this::onReLogin);
        mediaControlSubject = PublishSubject.create();
        mediaControlDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControl()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMediaControl);
        mediaControlDenySubject = PublishSubject.create();
        mediaControlDenyDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControlDeny()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMediaControlDeny);
        mediaPublishResDisposable = sdkContext.getRoomServer().getObservableOfMediaPublishRes()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMediaPublishRes);
        debugPublishSubject = PublishSubject.create();
        debugDisposable = debugPublishSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onDebugLinkEvent);
    }

    private PublishSubject<LPResRoomMediaControlModel> mediaControlSubject;

    /**
     * Runs after a re-login and only while still publishing. Attach state is snapshotted first
     * because stopPublishingInternal detaches both tracks and clears the session. With no session,
     * publishOnTcp or publishOnUdp only requests one; the stream itself restarts when the response
     * arrives. The tracks are re-attached on the player directly, bypassing the session checks and
     * pending flags in attachAudio and attachVideo.
     */
    private void onReLogin(Integer integer) {
        if (isPublishing()) {
            boolean videoAttached = isVideoAttached();
            boolean audioAttached = isAudioAttached();
            stopPublishingInternal();
            // getLinkType is used so that a debug link override picks the transport here as well.
            if (getLinkType() == LPConstants.LPLinkType.TCP) {
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
            } else {
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
            }

            if (audioAttached) {
                livePlayer.attachAudio();
            }
            if (videoAttached) {
                livePlayer.attachVideo();
            }

            notifyMediaState(true);
        }
    }

    /**
     * If everyone is silenced, forbidMe becomes the inverse of the event's audio flag. Example:
     * forbidAll true and audio_on false set forbidMe true. The state is echoed to the server, then
     * publishing starts or stops to match the event. Only audio is attached here; video is left to
     * the caller. Subscribers of mediaControlSubject get the event after these actions.
     */
    private void onMediaControl(LPResRoomMediaControlModel event) {
        if (sdkContext.getGlobalVM().isForbidAll()) {
            sdkContext.getGlobalVM().setForbidMe(!event.isAudioOn() && sdkContext.getGlobalVM().isForbidAll());
        }
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(), event.isAudioOn(), event.isVideoOn());
        if (event.isApplyAgreed()) {
            if (!isPublishing()) {
                publish();
            }
            if (event.audio_on && !isAudioAttached()) {
                attachAudio();
            }
        } else {
            stopPublishing();
        }
        mediaControlSubject.onNext(event);
    }

    private PublishSubject<LPResRoomMediaControlModel> mediaControlDenySubject;

    /**
     * Deny events are passed to subscribers unchanged; nothing else reacts to them here.
     */
    private void onMediaControlDeny(LPResRoomMediaControlModel event) {
        mediaControlDenySubject.onNext(event);
    }

    /**
     * Handles the server's answer to requestPublish. publishRequested is cleared first; otherwise
     * the publish() call below would return early. With the session now set, publish() reaches
     * publishAV, and the pending attach calls succeed instead of re-marking themselves. Each flag
     * is reset only after its replay. Ending a link switch re-sets the stored link type through
     * the notifying setter, after the silent write in setLinkType.
     */
    private void onMediaPublishRes(LPResRoomMediaPublishResModel event) {
        publishRequested = false;
        LPLogger.d("******LPRecorderImpl", "getObservableOfMediaPublishRes : " + event.session);
        publishSession = event.session;
        serverIp = event.ip;
        serverPort = event.port;
        publish();
        if (pendingAttachAudio) {
            attachAudio();
            pendingAttachAudio = false;
        }
        if (pendingAttachVideo) {
            attachVideo();
            pendingAttachVideo = false;
        }
        if (linkSwitching) {
            linkSwitching = false;
            linkTypeSubject.setParameter(linkTypeSubject.getParameter());
        }
    }

    private LPMediaPublishReqModel.LPMediaPublishReqDefinitionModel definitionStd, definitionHigh, definition720, currentDefinition;

    /**
     * When non-null, it overrides the link type and server address used by publish, getLinkType
     * and getUpLinkServer, and setLinkType refuses to run. Only a TYPE_DEBUG_LINK_SWITCH event
     * sets it, and nothing in this class clears it.
     */
    private DebugLinkConfig debugLinkEvent;

    private PublishSubject<DebugLinkConfig> debugPublishSubject;

    private Disposable reLoginDisposable, mediaControlDisposable, mediaControlDenyDisposable, mediaPublishResDisposable, debugDisposable;

    /**
     * Completes the subjects handed to outside subscribers so they receive completion, then
     * disposes the inbound subscriptions.
     */
    private void unSubscribeObservers() {
        mediaControlSubject.onComplete();
        mediaControlDenySubject.onComplete();
        debugPublishSubject.onComplete();
        LPRxUtils.dispose(reLoginDisposable);
        LPRxUtils.dispose(mediaControlDisposable);
        LPRxUtils.dispose(mediaControlDenyDisposable);
        LPRxUtils.dispose(mediaPublishResDisposable);
        LPRxUtils.dispose(debugDisposable);
    }

    @Override
    public View getPreview() {
        return previewView;
    }

    /**
     * Builds a GL preview view of the preferred type and hands it to both the player and the
     * camera view. It must be called before attachVideo, which throws when previewView is null.
     * setZOrderMediaOverlay layers the surface as a media overlay above other SurfaceViews in the
     * window.
     */
    @Override
    public void setPreview(LPCameraView cameraView) {
        if (cameraView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW) {
            CameraGLSurfaceView cameraGLSurfaceView = new CameraGLSurfaceView(cameraView.getContext());
            cameraGLSurfaceView.setZOrderMediaOverlay(true);
            previewView = cameraGLSurfaceView;
            livePlayer.setLocalPreview(cameraGLSurfaceView);
        } else {
            CameraGLTextureView cameraGLTextureView = new CameraGLTextureView(cameraView.getContext());
            previewView = cameraGLTextureView;
            livePlayer.setLocalPreview(cameraGLTextureView);
        }
        cameraView.setHolderView(previewView);
        this.cameraView = cameraView;
    }

    private LPCameraView cameraView;

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public String getPublishSession() {
        return publishSession;
    }

    /**
     * If there is no session yet, this only sets pendingAttachVideo. That flag is replayed by
     * onMediaPublishRes, so it takes effect only once a publish request has been answered. The
     * display mode is 0 for Fit and 1 for any other aspect ratio.
     */
    @Override
    public void attachVideo() {
        if (sdkContext.isAudition())
            return;
        if (previewView == null)
            throw new NullPointerException("cameraGLSurfaceView is null");
        if (livePlayer == null )
            return;
        if (livePlayer.isVideoAttached())
            return;
        if (TextUtils.isEmpty(publishSession)) {
            pendingAttachVideo = true;
            return;
        }
        livePlayer.attachVideo();
        livePlayer.setLocalDisplayMode(cameraView.getAspectRatio() == LPConstants.LPAspectRatio.Fit ? 0 : 1);
        cameraOnSubject.setParameter(true);
        notifyMediaState(true);
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    /**
     * -1 is the value streamId holds before the first publishAV, so it yields null without
     * querying the player.
     */
    @Override
    public LivePlayerInfo getUpStreamInfo(int streamId) {
        if (streamId == -1)
            return null;
        return livePlayer.getStreamInfo(streamId);
    }

    @Override
    public int getStreamId() {
        return streamId;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    /**
     * A muted mic exists only to keep audio while video is on. With video going off, that audio is
     * detached completely and the mute state is reset. Example: mic off then camera off leaves
     * nothing attached and audioMuted false.
     */
    @Override
    public void detachVideo() {
        if(sdkContext.isAudition())
            return;
        if (livePlayer == null )
            return;
        if (!livePlayer.isVideoAttached())
            return;
        livePlayer.detachVideo();
        pendingAttachVideo = false;
        if (livePlayer.isAudioAttached() && audioMuted) {
            livePlayer.detachAudio();
            audioMuted = false;
            pendingAttachAudio = false;
        }
        cameraOnSubject.setParameter(false);
        notifyMediaState(true);
    }

    /**
     * Non-teachers who are personally forbidden are refused, and everyone is refused while
     * forbid-all-audio is on. The refusal is reported as error -32 through the room error
     * listener. With video on and the mic muted, this only unmutes and sends statusChanged false,
     * since no track is added. A fresh attach sends true. If audio is attached and muted but video
     * is off, only the mic subject is updated.
     */
    @Override
    public void attachAudio() {
        if (sdkContext.isAudition())
            return;
        if ((!sdkContext.isTeacherOrAssistant() && sdkContext.getGlobalVM().isForbidMe())
                || sdkContext.getGlobalVM().getForbidAllAudioStatus()) {
            sdkContext.getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MIC_OPEN_FORBID, "老师禁止打开麦克风"));
            return;
        }
        if ( livePlayer == null)
            return;
        if (livePlayer.isAudioAttached() && !audioMuted)
            return;
        if (TextUtils.isEmpty(publishSession)) {
            pendingAttachAudio = true;
            return;
        }
        if (isVideoAttached() && audioMuted) {
            livePlayer.unmuteAudio();
            audioMuted = false;
            notifyMediaState(false);
        } else {
            if (!livePlayer.isAudioAttached()) {
                livePlayer.attachAudio();
                audioMuted = false;
                notifyMediaState(true);
            } else if (audioMuted) {

                //let subject run
            } else {
                return;
            }
        }
        micOnSubject.setParameter(true);
    }

    /**
     * With video attached, audio is muted rather than detached, so the stream keeps its audio
     * track; this counts as no status change. Without video, audio is detached and any pending
     * attach is dropped.
     */
    @Override
    public void detachAudio() {
        if (sdkContext.isAudition())
            return;
        if (livePlayer == null)
            return;
        if (!livePlayer.isAudioAttached())
            return;
        if (isVideoAttached()) {
            livePlayer.muteAudio();
            audioMuted = true;
            notifyMediaState(false);
        } else {
            livePlayer.detachAudio();
            pendingAttachAudio = false;
            notifyMediaState(true);
        }
        micOnSubject.setParameter(false);
    }

    @Override
    public boolean isVideoAttached() {
        return livePlayer != null && livePlayer.isVideoAttached();
    }

    /**
     * A muted mic reports false here, even though the player still has audio attached.
     */
    @Override
    public boolean isAudioAttached() {
        return livePlayer != null && !audioMuted && livePlayer.isAudioAttached();
    }

    @Override
    public Flowable<Boolean> getObservableOfCameraOn() {
        return cameraOnSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Boolean> getObservableOfMicOn() {
        return micOnSubject.newObservableOfParameterChanged();
    }

    @Override
    public void switchCamera() {
        if (sdkContext.isAudition())
            return;
        livePlayer.switchCamera();
        frontCamera = !frontCamera;
    }

    /**
     * Counts device cameras through the Android Camera API, independently of the player.
     */
    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * A debug config supplies its own transport and address. Otherwise the stored link type is
     * used with the address from the last publish response, and the same type is written back
     * through the notifying setter. Afterwards the player-side LPPlayerImpl, when that is the
     * player in use, gets its fallbackToUdpIfNeeded call.
     */
    @Override
    public void publish() {
        if (sdkContext.isAudition())
            return;
        if (debugLinkEvent != null) {
            String roomId = String.valueOf(mediaServerInfo.roomId);
            String ip = debugLinkEvent.ip;
            int port = debugLinkEvent.port;
            if (debugLinkEvent.linkType == LPConstants.LPLinkType.TCP) {
                publishOnTcp(roomId, ip, port);
            } else {
                publishOnUdp(roomId, ip, port);
            }
        } else {
            if (linkTypeSubject.getParameter() == LPConstants.LPLinkType.TCP) {
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
                linkTypeSubject.setParameter(LPConstants.LPLinkType.TCP);
            } else {
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
                linkTypeSubject.setParameter(LPConstants.LPLinkType.UDP);
            }
        }

        if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl) {
            ((LPPlayerImpl) sdkContext.getAVManager().getPlayer()).fallbackToUdpIfNeeded();
        }
    }

    /**
     * Reports are suppressed during a link switch, so its internal detach and re-attach stay
     * silent. statusChanged is true when a track is added or removed and false for mute and
     * unmute.
     */
    private void notifyMediaState(boolean statusChanged) {
        if (!linkSwitching) {
            sdkContext.getMediaVM().onMediaStatusChanged(statusChanged);
        }
    }

    /**
     * Returns early while a request is outstanding. Without a session it requests one and returns;
     * the real publish comes later through onMediaPublishRes. The stream name is built from the
     * room, the user and publishIndex % 999, and the RTMP URL from ip:port and that name. The
     * player's returned id becomes streamId.
     */
    private void publishOnTcp(String roomId, String ip, int port) {
        if (publishRequested)
            return;
        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }

        int index = (publishIndex % 999);
        streamName = StreamUrls.formatStreamName(roomId, sdkContext.getCurrentUser().getUserId(), index);
        String rtmpurl = StreamUrls.buildRtmpUrl(new LPIpAddress(ip, port).getAll(), streamName);
        streamId = livePlayer.publishAV(rtmpurl, 0, "");
        LPLogger.d(TAG, "publishOnTCP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * The RTP URL carries only ip and port; the stream name and the user id go to publishAV
     * separately. Integer.parseInt throws NumberFormatException for a non-numeric user id.
     */
    private void publishOnUdp(String roomId, String ip, int port) {
        if (publishRequested)
            return;
        if (TextUtils.isEmpty(publishSession)) {
            requestPublish();
            return;
        }

        int index = (publishIndex % 999);
        streamName = StreamUrls.formatStreamName(roomId, sdkContext.getCurrentUser().getUserId(), index);
        String rtpUrl = StreamUrls.buildRtpUrl(ip, port);
        streamId = livePlayer.publishAV(rtpUrl, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        LPLogger.d(TAG, "publishOnUDP : roomId " + roomId + " : ip " + ip + " : port " + port + " : streamId " + streamId);
    }

    /**
     * Sends only the current resolution preset, with room, user, link type and partner proxy
     * settings. publishRequested is set after sending, so further publish attempts wait until
     * onMediaPublishRes clears it.
     */
    private void requestPublish() {
        LPMediaPublishReqModel publishReqModel = new LPMediaPublishReqModel();
        publishReqModel.definitions = new ArrayList<>();
        publishReqModel.definitions.add(currentDefinition);
        publishReqModel.classId = String.valueOf(sdkContext.getRoomInfo().roomId);
        publishReqModel.userId = sdkContext.getCurrentUser().userId;
        publishReqModel.linkType = getLinkType();
        publishReqModel.session = publishSession;
        publishReqModel.specialCustomer = sdkContext.getPartnerConfig().specialCustomer;
        publishReqModel.udpForeignProxy = sdkContext.getPartnerConfig().liveUDPForeignProxy;
        publishReqModel.tcpForeignProxy = sdkContext.getPartnerConfig().liveTCPForeignProxy;
        publishReqModel.msConfig = sdkContext.getPartnerConfig().msConfig;
        publishReqModel.userNumber = sdkContext.getCurrentUser().number;

        if (!TextUtils.isEmpty(preferredCdn)) {
            publishReqModel.preferredCDN = preferredCdn;
        }
        sdkContext.getRoomServer().requestMediaPublishReq(publishReqModel);
        publishRequested = true;
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        if (debugLinkEvent != null)
            return debugLinkEvent.linkType;
        else
            return linkTypeSubject.getParameter();
    }

    /**
     * linkTypeChangeable is forced true so the server's new type is applied even if this user
     * could not otherwise switch. Permission is then recomputed as in resolveLinkTypeChangeable,
     * but using the event's teacherSwitchable. A debug link config still blocks the change.
     */
    public void onLinkTypeChange(LPResRoomLinkTypeChangeModel event) {
        if (sdkContext == null)
            return;
        linkTypeChangeable = true;
        setLinkType(event.linkType);
        int consistency = sdkContext.getPartnerConfig().liveLinkTypeConsistency;
        LPConstants.LPUserType userType = sdkContext.getCurrentUser().getType();
        if (consistency == 0) {
            linkTypeChangeable = true;
        } else {
            if (userType == LPConstants.LPUserType.Teacher) {
                linkTypeChangeable = event.teacherSwitchable == 1;
            } else {
                linkTypeChangeable = false;
            }
        }
    }

    /**
     * The new type is stored silently and linkSwitching stays set until the next publish response,
     * even when nothing is publishing. In that case the type simply applies to the next publish.
     * While publishing, the raw attach state is snapshotted and the old session unpublished and
     * closed. The new transport then requests a session. attachAudio and attachVideo find no
     * session, so they set the pending flags that onMediaPublishRes replays.
     */
    @Override
    public boolean setLinkType(LPConstants.LPLinkType type) {
        if (!linkTypeChangeable || debugLinkEvent != null) {
            LPLogger.d(TAG, "setLinkType : " + linkTypeChangeable + " ; " + (debugLinkEvent != null));
            return false;
        }
        if (type == LPConstants.LPLinkType.UDP) {
            preferredCdn = null;
        }
        linkTypeSubject.setParameterWithoutNotify(type);
        linkSwitching = true;
        if (isPublishing()) {
            boolean audioAttached = livePlayer.isAudioAttached();
            boolean videoAttached = livePlayer.isVideoAttached();
            if (audioAttached)
                livePlayer.detachAudio();
            if (videoAttached)
                livePlayer.detachVideo();
            sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
            publishSession = null;
            livePlayer.publishAVClose();
            if (sdkContext.getPartnerConfig().avConfig.indexChange == 0)
                publishIndex++;
            if (type == LPConstants.LPLinkType.TCP)
                publishOnTcp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
            else
                publishOnUdp(String.valueOf(mediaServerInfo.roomId), serverIp, serverPort);
            if (audioAttached) {
                attachAudio();
                if (audioMuted) {
                    livePlayer.muteAudio();
                }
            }
            if (videoAttached)
                attachVideo();
        }
        return true;
    }

    /**
     * cdn must be non-null because equals is called on it. Passing the current CDN again returns
     * false without restarting. The new CDN is stored even if setLinkType then refuses the switch.
     */
    @Override
    public boolean setTcpWithCdn(String cdn) {
        if(cdn.equals(preferredCdn))
            return false;
        preferredCdn = cdn;
        return setLinkType(LPConstants.LPLinkType.TCP);
    }

    @Override
    public boolean isPublishing() {
        return livePlayer != null && livePlayer.isPublishing();
    }

    /**
     * Media state is reported only if a track was attached, and the player side then drops its
     * pending states.
     */
    @Override
    public void stopPublishing() {
        if (isPublishing()) {
            LPLogger.d(TAG, "stopPublishing");
            if (stopPublishingInternal()) {
                notifyMediaState(true);
            }
            if (sdkContext.getAVManager().getPlayer() instanceof LPPlayerImpl) {
                ((LPPlayerImpl) sdkContext.getAVManager().getPlayer()).clearPendingStates();
            }
        }
    }

    /**
     * 停止前音频或视频已开启时返回true，否则返回false
     */
    private boolean stopPublishingInternal() {
        // The unpublish request uses the current session before it is nulled. The pending attach
        // flags and publishRequested are not changed here.
        boolean audioAttached = livePlayer.isAudioAttached();
        boolean videoAttached = livePlayer.isVideoAttached();
        if (audioAttached) {
            livePlayer.detachAudio();
            micOnSubject.setParameter(false);
        }
        if (videoAttached) {
            livePlayer.detachVideo();
            cameraOnSubject.setParameter(false);
        }
        audioMuted = false;
        sdkContext.getRoomServer().requestMediaUnPublish(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().userId, publishSession);
        publishSession = null;
        livePlayer.publishAVClose();
        LPLogger.d(TAG, "stopPublishingInternal : publishAVClose");
        return videoAttached || audioAttached;
    }

    /**
     * Each type maps to a player capture code and the matching preset. Attached video is detached
     * and re-attached so capture restarts with the new setting. The preset reaches the server only
     * with the next requestPublish.
     */
    private void applyResolution(LPConstants.LPResolutionType type) {
        switch (type) {
            case HIGH:
                livePlayer.setCaptureVideoDefinition(2);
                currentDefinition = definitionHigh;
                break;
            case _720:
                livePlayer.setCaptureVideoDefinition(3);
                currentDefinition = definition720;
                break;
            default:
                livePlayer.setCaptureVideoDefinition(1);
                currentDefinition = definitionStd;
                break;
        }
        if (livePlayer.isVideoAttached()) {
            livePlayer.detachVideo();
            livePlayer.attachVideo();
        }
        resolutionSubject.setParameter(type);
    }

    /**
     * Out-of-range values are clamped rather than rejected: above 720 gives 720 and error -38,
     * below LOW gives LOW and error -37. null means the requested value was applied as given.
     */
    @Override
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        if (definition.getTypeVaule() > LPConstants.LPResolutionType._720.getTypeVaule()) {
            applyResolution(LPConstants.LPResolutionType._720);
            return LPError.getNewError(LPError.CODE_ERROR_OUTOF_VIDEO_RESOLUTION_HIGH, "超出可设置分辨率范围，已设置最高分辨率");
        }
        if (definition.getTypeVaule() < LPConstants.LPResolutionType.LOW.getTypeVaule()) {
            applyResolution(LPConstants.LPResolutionType.LOW);
            return LPError.getNewError(LPError.CODE_ERROR_OUTOF_VIDEO_RESOLUTION_LOW, "超出可设置分辨率范围，已设置最低分辨率");
        }
        applyResolution(definition);
        return null;
    }

    @Override
    public LPConstants.LPResolutionType getVideoDefinition() {
        return resolutionSubject.getParameter();
    }

    @Override
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return LPConstants.LPResolutionType._720;
    }

    @Override
    public Flowable<LPConstants.LPResolutionType> getObservableOfVideoDefinition() {
        return resolutionSubject.newObservableOfParameterChanged();
    }

    /**
     * Beauty level 1 turns the filter on; closeBeautyFilter sets level 0.
     */
    @Override
    public void openBeautyFilter() {
        livePlayer.setBeautyLevel(1);
        beauty.setParameter(true);
    }

    @Override
    public void closeBeautyFilter() {
        livePlayer.setBeautyLevel(0);
        beauty.setParameter(false);
    }

    @Override
    public boolean isBeautyFilterOn() {
        return beauty.getParameter();
    }

    @Override
    public Flowable<Boolean> getObservableOfBeautyFilterChange() {
        return beauty.newObservableOfParameterChanged();
    }

    @Override
    public int getPublishIndex() {
        return publishIndex;
    }

    /**
     * Reports the debug override address when one is set, otherwise the address from the last
     * publish response or switchUDPLink.
     */
    @Override
    public LPIpAddress getUpLinkServer() {
        if (debugLinkEvent != null) {
            return new LPIpAddress(debugLinkEvent.ip, debugLinkEvent.port);
        } else {
            return new LPIpAddress(serverIp, serverPort);
        }
    }

    /**
     * 重新挂载视频采集
     */
    @Override
    public void invalidVideo() {
        // Only attached video is restarted; otherwise this does nothing.
        if (livePlayer == null)
            return;
        if (!livePlayer.isVideoAttached())
            return;
        livePlayer.detachVideo();
        livePlayer.attachVideo();
    }

    @Override
    public void openFlashLight() {
        livePlayer.setFlashLightStatus(true);
    }

    @Override
    public void closeFlashLight() {
        livePlayer.setFlashLightStatus(false);
    }

    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume() {
        return sdkContext.getMediaVM().getVolumeLevelObservable();
    }

    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality() {
        return Flowable.empty();
    }

    @Override
    public Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
        return Flowable.empty();
    }

    @Override
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    @Override
    public Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot() {
        return Flowable.empty();
    }

    /**
     * Reads the player's current video size on each call.
     */
    @Override
    public LPMediaResolutionModel getResolution() {
        if (resolutionModel == null) {
            resolutionModel = new LPMediaResolutionModel(livePlayer.getVideoWidth(), livePlayer.getVideoHeight());
        } else {
            resolutionModel.height = livePlayer.getVideoHeight();
            resolutionModel.width = livePlayer.getVideoWidth();
        }
        return resolutionModel;
    }

    /**
     * Publishes straight to the new UDP address, with no session check and no link-type change.
     * The address is stored so later republishes use it. The local streamName shadows the field,
     * so getStreamName keeps the previous name. Video capture is then restarted through
     * invalidVideo.
     */
    @Override
    public void switchUDPLink(String udpIp, int udpPort) {
        int index = (publishIndex % 999);
        String streamName = StreamUrls.formatStreamName(String.valueOf(sdkContext.getRoomInfo().roomId), sdkContext.getCurrentUser().getUserId(), index);
        String rtpUrl = StreamUrls.buildRtpUrl(udpIp, udpPort);
        serverIp = udpIp;
        serverPort = udpPort;
        streamId = livePlayer.publishAV(rtpUrl, Integer.parseInt(sdkContext.getCurrentUser().getUserId()), streamName);
        invalidVideo();
    }

    @Override
    public Flowable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return linkTypeSubject.newObservableOfParameterChanged();
    }

    @Override
    public Observable<byte[]> getObservableOfAudioData() {
        return audioDataSubject.newObservableOfParameterChanged().toObservable();
    }

    /**
     * Subscriptions end first so no server event can restart publishing during shutdown; the
     * active stream is then stopped.
     */
    @Override
    public void release() {
        unSubscribeObservers();
        if (livePlayer.isPublishing()) {
            stopPublishing();
        }
    }
    //S IDebugLink

    @Override
    public PublishSubject<DebugLinkConfig> getDebugPublishSubject() {
        return debugPublishSubject;
    }

    /**
     * A link-switch config is stored first, so every later publish uses its transport and address.
     * When publishing, the stream restarts on them: the session is cleared, publish() requests a
     * new one, and the re-attach calls become pending until the response. An AV switch uses
     * enableUplink only to drive debugState, while enableDownlink attaches or detaches audio. An
     * uplink switch goes through setLinkType, which refuses while a link override is stored.
     */
    private void onDebugLinkEvent(DebugLinkConfig config) {
        LPLogger.d(TAG, "mDebugPublishSubject : accept");
        if (config.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_LINK_SWITCH) {
            debugLinkEvent = config;
            if (!isPublishing())
                return;
            boolean audioAttached = isAudioAttached();
            boolean videoAttached = livePlayer.isVideoAttached();
            stopPublishingInternal();
            publishSession = null;
            publish();
            if (audioAttached) {
                attachAudio();
                if (audioMuted)
                    livePlayer.muteAudio();
            }
            if (videoAttached)
                attachVideo();
        } else if (config.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_AV_SWITCH) {
            if (config.enableUplink) {
                if (!isVideoAttached())
                    debugState.setParameter(true);
            } else {
                if (isVideoAttached())
                    debugState.setParameter(false);
            }
            if (config.enableDownlink) {
                if (!isAudioAttached())
                    attachAudio();
            } else {
                if (isAudioAttached())
                    detachAudio();
            }
        } else if (config.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_SWITCH_UPLINK) {
            setLinkType(config.linkType);
        }
    }

    public PublishSubject<LPResRoomMediaControlModel> getMediaControlDenySubject() {
        return mediaControlDenySubject;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        return debugState.newObservableOfParameterChanged();
    }
    //E IDebugLink

    void notifyPlayLag(int timeUsed, int sliceId, LPAVListener listener) {
        if (listener != null) {
            listener.onPlayLag(sdkContext.getCurrentUser().userId, sliceId);
        }
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlSubject;
    }
}
