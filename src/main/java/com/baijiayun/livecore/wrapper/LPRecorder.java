/*
 * Declares the publishing side: a camera preview is set, video and audio are attached or detached,
 * and publish or stopPublishing controls the upload. Capture settings such as resolution, camera,
 * flash light and beauty filter can be changed, and the link type or UDP upload server can be
 * switched. Camera and mic state, quality, volume, loss rate, screenshots and definition changes
 * are delivered as RxJava streams.
 */
package com.baijiayun.livecore.wrapper;

import android.view.View;

import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public interface LPRecorder {
    boolean isVideoAttached();

    boolean setLinkType(LPConstants.LPLinkType linkType);

    /**
     * Unlike most setters here, this returns an LPError instead of a boolean, so callers can learn
     * why a resolution was not applied.
     */
    LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition);

    boolean setTcpWithCdn(String url);

    void setPreview(LPCameraView cameraView);

    void publish();

    void stopPublishing();

    boolean isPublishing();

    boolean isAudioAttached();

    LPMediaResolutionModel getResolution();

    LPConstants.LPLinkType getLinkType();

    /**
     * Raw audio bytes go out as a Flowable so a slow consumer can apply backpressure instead of
     * buffering without bound.
     */
    Observable<byte[]> getObservableOfAudioData();

    void takeVideoScreenshot(String path);

    Flowable<LPVideoScreenshot> getObservableOfVideoScreenshot();

    /**
     * attachVideo and detachVideo pair with isVideoAttached, and the audio methods with
     * isAudioAttached.
     */
    void attachVideo();

    void detachVideo();

    void attachAudio();

    void detachAudio();

    int getPublishIndex();

    String getPublishSession();

    void invalidVideo();

    void switchCamera();

    void release();

    void openFlashLight();

    void closeFlashLight();

    Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality();

    boolean isBeautyFilterOn();

    void openBeautyFilter();

    void closeBeautyFilter();

    Flowable<Boolean> getObservableOfBeautyFilterChange();

    <T extends View> T getPreview();

    Flowable<LPConstants.VolumeLevel> getObservableOfVolume();

    Flowable<LPConstants.LPLinkType> getObservableOfLinkType();

    Flowable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate();

    Flowable<Boolean> getObservableOfCameraOn();

    Flowable<Boolean> getObservableOfMicOn();

    /**
     * Takes a server address and port directly, whereas setLinkType chooses only the kind of link.
     */
    void switchUDPLink(String serverAddr, int serverPort);

    boolean getCameraOrientation();

    LPConstants.LPResolutionType getVideoDefinition();

    int getCameraCount();

    LPCameraView getCameraView();

    LPConstants.LPResolutionType getMaxVideoDefinition();

    Flowable<LPConstants.LPResolutionType> getObservableOfVideoDefinition();

    /**
     * A PublishSubject is returned, so callers can both emit media control models and subscribe to
     * them; subscribers only see items emitted after they subscribe.
     */
    PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject();

    LPIpAddress getUpLinkServer();

    int getStreamId();

    String getStreamName();

    LivePlayerInfo getUpStreamInfo(int streamId);
}
