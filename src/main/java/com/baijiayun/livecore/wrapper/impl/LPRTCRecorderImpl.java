/*
 * Publishes the local camera and microphone through an RTC engine and mirrors their on/off state
 * in observable subjects for the rest of the room. Attach requests made before the engine reports
 * a published stream are stored as pending flags, and the package-private callbacks
 * onJoinRoomResult and onPublishResult replay them. Room-server remote control, re-login, and
 * debug-link events arrive through subscriptions made in the constructor and drive the same
 * attach, detach and publish paths. After a camera-busy error, a delayed retry task publishes
 * again. release() disposes the subscriptions and drops the engine, so it must be the last call.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver.LocalStreamStats;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.BJYRtcRenderMode;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPLinkType;
import com.baijiayun.livecore.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPConstants.LPRoomType;
import com.baijiayun.livecore.context.LPConstants.MediaNetworkQuality;
import com.baijiayun.livecore.context.LPConstants.VolumeLevel;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative.LPPartnerConfig;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import static com.baijiayun.livecore.context.LPConstants.LPAspectRatio.Fit;
import static com.baijiayun.livecore.context.LPConstants.LPRoomType.Multi;
import static com.baijiayun.livecore.context.LPConstants.LPRoomType.NewSmallGroup;

/**
 * Debug events reach this class through the subject returned by getDebugPublishSubject, which the
 * constructor subscribes to on the main thread.
 */
public class LPRTCRecorderImpl implements IDebugLink, LPRecorder {
    private final String TAG = LPRTCRecorderImpl.class.getCanonicalName();
    private BJYRtcEngine rtcEngine;
    private BJYRtcEngine.BJYVideoCanvas videoCanvas;
    private LPCameraView cameraView;
    /**
     * Cached from the engine in attachVideo and switchCamera; getCameraOrientation returns this
     * value without asking the engine.
     */
    private boolean frontCamera;
    /**
     * Type-value cap on capture resolution, set once in the constructor; setCaptureVideoDefinition
     * and getMaxVideoDefinition also limit it to _1080.
     */
    private int maxResolutionType;
    // 默认为low
    private LPResolutionType videoDefinition = LPResolutionType.LOW;

    private LPSDKContext sdkContext;
    private Disposable reLoginDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlSubject;
    private Disposable mediaControlDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaDenySubject;
    private Disposable mediaDenyDisposable;

    /**
     * The two pending flags record attach requests made while the engine is not published, so
     * onPublishResult can replay them. Detach clears them, so a device switched off in the
     * meantime is not turned back on.
     */
    private boolean videoAttachPending;
    private boolean audioAttachPending;
    /**
     * Set in onJoinRoomResult and never reset here. Until it is set, publish() only records
     * publishRequested and leaves the engine call to onJoinRoomResult.
     */
    private boolean joinedRoom;
    private boolean publishRequested;
    /**
     * Counts retries after camera-busy errors; once it reaches 3, onOccurError stops scheduling
     * retries. It is reset only when publish() actually starts a publish.
     */
    private int publishRetryCount;
    /**
     * Set by a debug link switch. The next join result uses it to rebuild the preview on the new
     * media server.
     */
    private boolean mediaServerSwitched = false;
    /**
     * Prevents repeated publish() calls from starting a second engine publish while one is under
     * way; only stopPublishing clears it.
     */
    private boolean publishing = false;

    private LPKVOSubject<Boolean> cameraOnState;
    private LPKVOSubject<Boolean> micOnState;
    private LPKVOSubject<VolumeLevel> volumeSubject;
    private LPKVOSubject<MediaNetworkQuality> networkQualitySubject;
    private LPKVOSubject<LocalStreamStats> upPacketLossSubject;
    private LPKVOSubject<LPVideoScreenshot> screenshotSubject;
    private PublishSubject<DebugLinkConfig> debugSubject;
    private Disposable debugDisposable;
    private LPKVOSubject<Boolean> mediaServerSwitchedState;
    private Disposable previewDisposable;
    public LPKVOSubject<Boolean> debugStateSubject; // true 显示debug view；

    private Handler mainHandler;
    /**
     * A single instance, so release() can cancel a pending retry with removeCallbacks.
     */
    private PublishRetryTask retryTask;

    LPRTCRecorderImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        this.rtcEngine = rtcEngine;
        this.sdkContext = sdkContext;

        cameraOnState = new LPKVOSubject<>(false);
        micOnState = new LPKVOSubject<>(false);
        volumeSubject = new LPKVOSubject<>();
        upPacketLossSubject = new LPKVOSubject<>();
        networkQualitySubject = new LPKVOSubject<>();
        screenshotSubject = new LPKVOSubject<>();
        debugStateSubject = new LPKVOSubject<>(true);

        // Bound to the main looper, so the retry runs on the main thread like the other subscribed
        // handlers.
        mainHandler = new Handler(Looper.getMainLooper());
        retryTask = new PublishRetryTask();

        //大班最高是720，小班是配置，config
        LPRoomType roomType = sdkContext.getRoomInfo().roomType;
        if (roomType == Multi) {
            maxResolutionType = LPResolutionType._720.getTypeVaule();
        } else if (roomType == NewSmallGroup) {
            try {
                int res = LPJsonUtils.parseJsonObject(sdkContext.getEnterRoomConfig().partnerConfig, LPPartnerConfig.class).smallCourseResolution.width;
                maxResolutionType = LPResolutionType.getTypeValue(res);
                LPLogger.d(TAG, "width:" + res);
            } catch (Exception e) {
                e.printStackTrace();
                LPLogger.e(TAG, "getLPResolutionType onError");
                maxResolutionType = LPResolutionType._1080.getTypeVaule();
            }
        } else {
            maxResolutionType = LPResolutionType._720.getTypeVaule();
        }
        LPLogger.d(TAG, "resolutionType:" + maxResolutionType);

        // Subscribing creates the control, deny and debug subjects that unSubscribeObservers
        // completes, so release() relies on the constructor having run this.
        subscribeObservers();
    }

    private void subscribeObservers() {
        // No observeOn here, so republish runs on whatever thread the re-login subject emits on.
        reLoginDisposable = sdkContext.getReLoginPublishSubject().subscribe(integer -> {
            republish(integer);
        });

        mediaControlSubject = PublishSubject.create();
        // Remote control is applied on the main thread; the subject created just above is what
        // applyRemoteControl re-emits to.
        mediaControlDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControl().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            applyRemoteControl(model);
        });

        mediaDenySubject = PublishSubject.create();
        mediaDenyDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControlDeny().observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
            emitMediaControlDenied(model);
        });

        debugSubject = PublishSubject.create();
        // Raw Consumer, so accept casts each item to DebugLinkConfig.
        debugDisposable = debugSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleDebugEvent((DebugLinkConfig) o);
                    }

                    public void handleDebugEvent(DebugLinkConfig event) {
                        // For an AV switch, the uplink flag only toggles debugStateSubject and
                        // does not touch the camera. The downlink flag attaches or detaches the
                        // local audio, and each change happens only when the current state
                        // differs.
                        if (event.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_AV_SWITCH) {
                            if (event.enableUplink) {
                                if (!isVideoAttached()) {
                                    debugStateSubject.setParameter(true);
                                }
                            } else {
                                if (isVideoAttached()) {
                                    debugStateSubject.setParameter(false);
                                }
                            }

                            if (event.enableDownlink) {
                                if (!isAudioAttached()) {
                                    attachAudio();
                                }
                            } else {
                                if (isAudioAttached()) {
                                    detachAudio();
                                }
                            }
                        } else if (event.debugType == DebugLinkConfig.DebugType.TYPE_DEBUG_LINK_SWITCH) {
                            String serverString = rtcEngine.getMediaServers();
                            LPLogger.d(TAG, "mediaServers : " + serverString);
                            mediaServerSwitched = true;
                            if (rtcEngine != null)
                                rtcEngine.switchMediaServer(event.name);
                        }
                    }
                });

        mediaServerSwitchedState = new LPKVOSubject<>(false);
        // Only true values rebuild the preview. Within this class the state is only ever set to
        // true, in onJoinRoomResult.
        previewDisposable = mediaServerSwitchedState.newObservableOfParameterChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(visible -> {
            restorePreview(visible);
        });
    }

    /**
     * Captures both attach states before unpublishing, then publishes again with both off. If the
     * engine does not yet report published, attachAudio and attachVideo only set the pending
     * flags, which onPublishResult replays.
     */
    private void republish(Integer integer) {
        if (isPublishing()) {
            boolean videoAttached = isVideoAttached();
            boolean audioAttached = isAudioAttached();
            rtcEngine.unpublish();

            rtcEngine.publish(false, false);
            if (audioAttached) {
                attachAudio();
            }
            if (videoAttached) {
                attachVideo();
            }

            //发出视音频状态
            syncMediaState(true);
        }
    }

    /**
     * Sends the requested audio and video states back to the room server before applying them. In
     * Multi rooms an "off" request is still sent back and re-emitted, but the device stays on
     * locally.
     */
    private void applyRemoteControl(LPResRoomMediaControlModel model) {
        LPResRoomMediaControlModel controlModel = model;
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(), model.isAudioOn(), model.isVideoOn());
        if (controlModel.isAudioOn() && !rtcEngine.isAudioAttached()) {
            attachAudio();
        } else if (!controlModel.isAudioOn() && rtcEngine.isAudioAttached()) {
            // 多人模式下不给取消音频
            if (sdkContext.getRoomInfo().roomType != Multi) {
                detachAudio();
            }

        }
        if (controlModel.isVideoOn() && !isVideoAttached()) {
            attachVideo();
        } else if (!controlModel.isVideoOn() && isVideoAttached()) {
            //多人模式不取消视频
            if (sdkContext.getRoomInfo().roomType != Multi) {
                detachVideo();
            }
        }

        // Subscribers to getMediaControlModelPublishSubject see the model only after the local
        // attach or detach has run.
        mediaControlSubject.onNext(controlModel);
    }


    private void emitMediaControlDenied(LPResRoomMediaControlModel model) {
        mediaDenySubject.onNext(model);
    }

    /**
     * Does nothing if stopPublishing or release has cleared cameraView.
     */
    private void restorePreview(Boolean visible) {
        if (visible) {
            if (cameraView != null)
                setPreview(cameraView);
        }
    }

    @Override
    public void setPreview(LPCameraView surfaceView) {
        // The view is stored before the engine null check, so restorePreview and the retry task
        // can rebuild from it later. The old canvas is disposed first, so only one canvas is live.
        cameraView = surfaceView;
        if (videoCanvas != null)
            videoCanvas.dispose();

        if (rtcEngine == null) {
            return;
        }
        // A surface-backed canvas is requested when the room's webRTCType is 2 or the view prefers
        // SURFACE_VIEW. The render mode is Fit only for the Fit aspect ratio and Fill otherwise.
        videoCanvas = rtcEngine.createVideoCanvas((sdkContext.getRoomInfo().webRTCType == 2 || surfaceView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW));
        videoCanvas.setRenderMode(surfaceView.getAspectRatio() == Fit ? BJYRtcRenderMode.BJYRtcRenderModeFit : BJYRtcRenderMode.BJYRtcRenderModeFill);
        surfaceView.setHolderView(videoCanvas.getCanvas());
        rtcEngine.startPreview(videoCanvas);
    }

    @Override
    public <T extends View> T getPreview() {
        // Unchecked cast: the caller's T must match the holder view set in setPreview, or the
        // assignment at the call site throws ClassCastException.
        return cameraView != null ? (T) cameraView.getHolderView() : null;
    }

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public void attachVideo() {
        LPLogger.d(TAG, "attach video");
        // Before publish this only marks the request; onPublishResult calls back in once the
        // stream is up.
        if (!rtcEngine.isPublished()) {
            videoAttachPending = true;
            return;
        } else {
            videoAttachPending = false;
        }
        // The unmute is skipped when video is already attached, but the state is still set and
        // synced, so repeated calls re-send the media state.
        if (!isVideoAttached()) {
            rtcEngine.muteLocalCamera(false);
            frontCamera = rtcEngine.isFrontCamera();
            LPLogger.d(TAG, "mute local camera false");
        }

        cameraOnState.setParameter(true);
        syncMediaState(false);
    }

    @Override
    public void attachAudio() {
        LPLogger.d(TAG, "attach audio");
        if (!rtcEngine.isPublished()) {
            audioAttachPending = true;
            return;
        } else {
            audioAttachPending = false;
        }

        // Unlike video, the mic state is set before unmuting, and the mic is unmuted even if it
        // was already attached.
        micOnState.setParameter(true);
        rtcEngine.muteLocalMic(false);
        LPLogger.d(TAG, "mute local mic false");

        syncMediaState(false);
    }

    @Override
    public void detachVideo() {
        // Clears any pending attach even before publish, so a queued attach that has not reached
        // the engine is cancelled.
        videoAttachPending = false;
        //刚刚尝试推流排队执行时，还没推上流就被设置下麦了
        cameraOnState.setParameter(false);
        rtcEngine.muteLocalCamera(true);
        LPLogger.d(TAG, "mute local camera true");

        syncMediaState(false);
    }

    /**
     * Same as detachVideo, except the caller chooses whether to send the media state.
     */
    private void detachVideoWithSync(boolean sync) {
        videoAttachPending = false;
        //刚刚尝试推流排队执行时，还没推上流就被设置下麦了
        cameraOnState.setParameter(false);
        rtcEngine.muteLocalCamera(true);
        LPLogger.d(TAG, "mute local camera true");

        if (sync) {
            syncMediaState(false);
        }
    }

    @Override
    public void detachAudio() {
        audioAttachPending = false;

        micOnState.setParameter(false);
        rtcEngine.muteLocalMic(true);
        LPLogger.d(TAG, "mute local mic true");

        syncMediaState(false);
    }

    /**
     * Same as detachAudio, but the media state is sent only when sync is true.
     */
    private void detachAudioWithSync(boolean sync) {
        audioAttachPending = false;

        micOnState.setParameter(false);

        //停止发送本地音频
        rtcEngine.muteLocalMic(true);
        LPLogger.d(TAG, "mute local mic true");

        if (sync) {
            syncMediaState(false);
        }
    }

    @Override
    public boolean isVideoAttached() {
        // After release() the engine is null, so this reports false instead of throwing.
        if (rtcEngine == null) return false;
        return rtcEngine.isVideoAttached();
    }

    @Override
    public boolean isAudioAttached() {
        if (rtcEngine == null) return false;
        return rtcEngine.isAudioAttached();
    }

    @Override
    public Flowable<Boolean> getObservableOfCameraOn() {

        return cameraOnState.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Boolean> getObservableOfMicOn() {

        return micOnState.newObservableOfParameterChanged();
    }

    @Override
    public void switchCamera() {
        if (rtcEngine == null) return;
        // Reads the current facing from the engine just before switching, then inverts it, so the
        // cached value matches the new camera even if it was stale.
        frontCamera = rtcEngine.isFrontCamera();
        rtcEngine.switchCamera();
        frontCamera = !frontCamera;
    }

    @Override
    public int getCameraCount() {
        // Counts the device's cameras through the platform API, independent of the RTC engine.
        return Camera.getNumberOfCameras();
    }

    @Override
    public void publish() {
        // Recorded even when nothing is published yet, so onJoinRoomResult can publish later.
        publishRequested = true;
        if (!rtcEngine.isPublished() && joinedRoom && !publishing) {
            publishing = true;
            // Each new publish starts the camera-busy retry budget from zero.
            publishRetryCount = 0;
            rtcEngine.publish(false, false);
            LPLogger.d(TAG, "rtcEngine publishing");
        }
    }

    /**
     * 暂时摄像头，麦克风同步
     */
    private void syncMediaState(boolean force) {
        sdkContext.getMediaVM().sendMediaState(force);

    }

    @Override
    public void stopPublishing() {
        // Cleared before the null check, so a later publish() can start again even after release.
        publishing = false;
        if (rtcEngine == null) return;
        // Each subject is set only if it is currently true, which avoids redundant false
        // emissions.
        if (micOnState.getParameter()) {
            micOnState.setParameter(false);
        }
        if (cameraOnState.getParameter()) {
            cameraOnState.setParameter(false);
        }
        rtcEngine.unpublish();
        rtcEngine.stopPreview();
        syncMediaState(true);
        // Dropping the view stops restorePreview and the retry task from rebuilding a preview
        // after stopping.
        cameraView = null;
        LPLogger.d(TAG, "stop publishing");
    }


    /**
     * Marks the channel joined and, if publish() was called earlier without effect, publishes now.
     */
    void onJoinRoomResult(int errcode) {
        LPLogger.d(TAG, "join WebRTC channel success......");
        joinedRoom = true;
        if (!rtcEngine.isPublished() && publishRequested) {
            rtcEngine.publish(false, false);
            LPLogger.d(TAG, "rtcEngine publishing...");
            // Setting the state to true makes previewDisposable call restorePreview on the main
            // thread, creating a fresh canvas after a media-server switch.
            if (mediaServerSwitched && cameraView != null) {
                mediaServerSwitchedState.setParameter(true);
            }
        }

    }

    /**
     * Replays pending attaches, audio before video; each attach clears its own flag once the
     * engine reports published.
     */
    void onPublishResult(int errcode, String streamId) {
        LPLogger.d(TAG, "on publish result......uid=" + streamId);
        if (audioAttachPending) {
            attachAudio();
        }
        if (videoAttachPending) {
            attachVideo();
        }


    }

    void onUnpublishResult(int errcode, String streamId) {
        LPLogger.d(TAG, "unpublish result......uid=" + streamId);
    }

    /**
     * Example: the first camera-busy error with the count at 0 unpublishes and posts the retry.
     * The retry publishes and raises the count to 1. After the third retry the count is 3, and the
     * next such error is only logged.
     */
    void onOccurError(BJYRtcErrors error) {
        LPLogger.e(TAG, "onOccurError: " + error.toString());
        if (error.getErrCode() == 20004) {// camera busy
            if (publishRetryCount >= 3) {
                LPLogger.e(TAG, "publish again three times,camera may be used.....");
                return;
            }
            // Keeps the mic state as pending audio so onPublishResult re-attaches it after the
            // retry publishes; video is re-attached by the retry task itself.
            audioAttachPending = micOnState.getParameter();
            micOnState.setParameter(false);
            cameraOnState.setParameter(false);
            if (rtcEngine == null) return;
            rtcEngine.unpublish();
            // Retries after 2000 ms on the main handler; release() removes this callback.
            mainHandler.postDelayed(retryTask, 2000);
        }
    }

    @Override
    public LPError setCaptureVideoDefinition(LPResolutionType videoDefinition) {
        // The cap is the smaller of maxResolutionType and _1080. For example, in a Multi room the
        // cap is _720's type value, so a request with a larger type value applies _720 and returns
        // the HIGH out-of-range error. A request below LOW applies LOW and returns the LOW error;
        // anything else is applied and null is returned.
        int resolutionType = Math.min(maxResolutionType, LPResolutionType._1080.getTypeVaule());
        if (videoDefinition.getTypeVaule() > resolutionType) {
            applyVideoResolution(LPResolutionType.from(resolutionType));
            return LPError.getNewError(LPError.CODE_ERROR_OUTOF_VIDEO_RESOLUTION_HIGH,
                    "超出可设置分辨率范围，已设置最高分辨率");
        }
        if (videoDefinition.getTypeVaule() < LPResolutionType.LOW.getTypeVaule()) {
            applyVideoResolution(LPResolutionType.LOW);
            return LPError.getNewError(LPError.CODE_ERROR_OUTOF_VIDEO_RESOLUTION_LOW,
                    "超出可设置分辨率范围，已设置最低分辨率");
        }
        applyVideoResolution(videoDefinition);
        return null;
    }

    /**
     * Stores the definition, then maps LOW, HIGH, _720 and _1080 to engine indices 0 to 3. Any
     * other value gets index 0, the same as LOW, though the stored definition keeps the original
     * value.
     */
    private void applyVideoResolution(LPResolutionType videoDefinition) {
        this.videoDefinition = videoDefinition;
        switch (videoDefinition) {
            case LOW:
                rtcEngine.setVideoResolution(0);
                break;
            case HIGH:
                rtcEngine.setVideoResolution(1);

                break;
            case _720:
                rtcEngine.setVideoResolution(2);

                break;
            case _1080:
                rtcEngine.setVideoResolution(3);

                break;
            default:
                rtcEngine.setVideoResolution(0);

                break;
        }
    }

    @Override
    public LPResolutionType getVideoDefinition() {

        return videoDefinition;
    }

    @Override
    public LPResolutionType getMaxVideoDefinition() {
        // Only NewSmallGroup uses the computed cap; every other room type returns _720, matching
        // the constructor.
        int resolutionType = Math.min(maxResolutionType, LPResolutionType._1080.getTypeVaule());
        LPRoomType roomType = sdkContext.getRoomInfo().roomType;
        if (roomType == Multi) {
            return LPResolutionType._720;
        } else if (roomType == NewSmallGroup) {
            return LPResolutionType.from(resolutionType);
        } else {
            return LPResolutionType._720;
        }
    }

    /**
     * On this RTC path the stream name, id, publish index and session are fixed values rather than
     * values read from the engine.
     */
    @Override
    public String getStreamName() {

        return "";
    }

    @Override
    public int getStreamId() {

        return 0;
    }


    @Override
    public int getPublishIndex() {

        return 0;
    }

    @Override
    public String getPublishSession() {

        return null;
    }


    /**
     * The definition, beauty-filter, link-type and audio-data streams return empty sources here,
     * and the flash, beauty and link setters do nothing or return false.
     */
    @Override
    public Flowable<LPResolutionType> getObservableOfVideoDefinition() {

        return Flowable.empty();
    }

    @Override
    public Flowable<Boolean> getObservableOfBeautyFilterChange() {

        return Flowable.empty();
    }

    @Override
    public void openFlashLight() {

    }

    @Override
    public void closeFlashLight() {

    }

    @Override
    public void openBeautyFilter() {

    }

    @Override
    public void closeBeautyFilter() {

    }

    @Override
    public boolean isBeautyFilterOn() {

        return false;
    }

    @Override
    public void invalidVideo() {

    }

    @Override
    public LivePlayerInfo getUpStreamInfo(int streamId) {

        return new LivePlayerInfo();
    }

    /**
     * Always reports UDP, whatever is passed to setLinkType.
     */
    @Override
    public LPLinkType getLinkType() {


        return LPLinkType.UDP;
    }

    @Override
    public Flowable<LPLinkType> getObservableOfLinkType() {

        return Flowable.empty();
    }

    @Override
    public boolean setLinkType(LPLinkType linkType) {

        return false;
    }

    @Override
    public boolean setTcpWithCdn(String cdnDomain) {

        return false;
    }

    @Override
    public void switchUDPLink(String ip, int port) {

    }

    @Override
    public Observable<byte[]> getObservableOfAudioData() {

        return Observable.empty();
    }

    @Override
    public Flowable<VolumeLevel> getObservableOfVolume() {

        return volumeSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<MediaNetworkQuality> getObservableOfNetworkQuality() {

        return networkQualitySubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LocalStreamStats> getObservableOfUpPacketLossRate() {

        return upPacketLossSubject.newObservableOfParameterChanged();
    }

    @Override
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    /**
     * The resulting screenshot is not delivered by this method; nothing in this class sets
     * screenshotSubject, which is exposed through getScreenshotSubject.
     */
    @Override
    public void takeVideoScreenshot(String path) {
        if (rtcEngine != null)
            rtcEngine.saveScreenshot(path, 0);
    }

    @Override
    public Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot() {

        return screenshotSubject.newObservableOfParameterChanged();
    }

    @Override
    public boolean isPublishing() {
        if (rtcEngine == null) return false;
        return rtcEngine.isPublished();
    }

    @Override
    public LPIpAddress getUpLinkServer() {

        return new LPIpAddress();
    }

    @Override
    public LPMediaResolutionModel getResolution() {
        // Returns 0 by 0 both after release and when the engine reports no resolution.
        if (rtcEngine == null)
            return new LPMediaResolutionModel(0, 0);
        BJYRtcEngine.BJYVideoResolution resolution = rtcEngine.getVideoResolution();
        if (resolution == null)
            return new LPMediaResolutionModel(0, 0);
        return new LPMediaResolutionModel(resolution.width, resolution.height);
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlSubject;
    }

    /**
     * Package-private accessors that expose the volume, network-quality, packet-loss and
     * screenshot subjects; this class only creates them and hands out their observables.
     */
    LPKVOSubject<VolumeLevel> getVolumeSubject() {
        return volumeSubject;
    }

    LPKVOSubject<MediaNetworkQuality> getNetworkQualitySubject() {
        return networkQualitySubject;
    }

    LPKVOSubject<LocalStreamStats> getUpPacketLossSubject() {
        return upPacketLossSubject;
    }

    LPKVOSubject<LPVideoScreenshot> getScreenshotSubject() {
        return screenshotSubject;
    }

    /**
     * Logs each key and value in the stream info map; nothing else is done with it.
     */
    void onStreamInfo(HashMap<String, String> map) {
        for (String key : map.keySet()) {
            LPLogger.d(TAG, "onStreamInfo: " + key + " = " + map.get(key));
        }
    }

    @Override
    public void release() {
        // Subscriptions are torn down first, so no handler runs against the engine or context
        // being nulled below.
        unSubscribeObservers();
        // Cancels any queued camera-busy retry before dropping the handler and task.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(retryTask);
            mainHandler = null;
            retryTask = null;
        }

        if (videoCanvas != null) {
            videoCanvas.dispose();
            videoCanvas = null;
        }
        rtcEngine = null;
        sdkContext = null;
        cameraView = null;
    }

    private void unSubscribeObservers() {
        // Completing the subjects notifies outside subscribers of the control, deny and debug
        // streams that no more items will come.
        mediaControlSubject.onComplete();
        mediaDenySubject.onComplete();
        LPRxUtils.dispose(reLoginDisposable);
        LPRxUtils.dispose(mediaControlDisposable);
        LPRxUtils.dispose(mediaDenyDisposable);

        debugSubject.onComplete();
        LPRxUtils.dispose(debugDisposable);

        LPRxUtils.dispose(previewDisposable);
    }


    @Override
    public PublishSubject<DebugLinkConfig> getDebugPublishSubject() {
        return debugSubject;
    }

    @Override
    public Flowable<Boolean> getObservableDebugStateUI() {
        return debugStateSubject.newObservableOfParameterChanged();
    }

    /**
     * Shares the enclosing instance's engine, view and retry count. Each run rebuilds the preview
     * if a view is set, publishes, requests video (which stays pending until onPublishResult if
     * the engine is not yet published), and counts one attempt.
     */
    class PublishRetryTask implements Runnable {

        @Override
        public void run() {
            if (rtcEngine == null) return;
            if (cameraView != null)
                setPreview(cameraView);
            rtcEngine.publish(false, false);
            attachVideo();
            publishRetryCount += 1;
            LPLogger.d(TAG, "onOccurError: publish failed,try again count=" + publishRetryCount);
        }
    }
}
